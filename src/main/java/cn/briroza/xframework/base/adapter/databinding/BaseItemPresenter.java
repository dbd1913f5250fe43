package cn.briroza.xframework.base.adapter.databinding;

/**
 * What a list row hands its taps to: the row's data and its position.
 */
public interface BaseItemPresenter<T> {
    /**
     * position is the one bound into the row, not looked up at tap time.
     */
    void onItemClick(T data, int position);

    /**
     * True when the long press is consumed, so the row's click does not follow it.
     */
    boolean onItemLongClick(T data, int position);
}
