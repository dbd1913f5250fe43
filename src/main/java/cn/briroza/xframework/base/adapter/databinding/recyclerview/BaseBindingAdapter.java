package cn.briroza.xframework.base.adapter.databinding.recyclerview;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

import java.util.List;

/**
 * A list of rows of one data-binding layout. Each row gets its data, its position and the item
 * presenter through the layout's variables (BR ids data 2, position 3, itemP 1).
 */
public class BaseBindingAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindingVH<B>> {
    /**
     * These must match the BR ids generated for itemP, data and position; setVariable ignores a
     * variable the layout lacks.
     */
    public static final int BR_ITEM_P = 1;
    public static final int BR_DATA = 2;
    public static final int BR_POSITION = 3;

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected BaseItemPresenter mItemPresenter;

    public BaseBindingAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // The list is kept, not copied, so addDatas and removeAllData change the caller's list.
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public void setItemPresenter(BaseItemPresenter itemPresenter) {
        mItemPresenter = itemPresenter;
        // Rebinds every row so each row holds the new presenter.
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseBindingVH<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), mLayoutId, parent, false);
        return new BaseBindingVH<>(binding);
    }

    @Override
    public void onBindViewHolder(BaseBindingVH<B> holder, int position) {
        B binding = holder.getBinding();
        binding.setVariable(BR_DATA, mDatas.get(position));
        binding.setVariable(BR_POSITION, position);
        binding.setVariable(BR_ITEM_P, mItemPresenter);
        // Binds now rather than on the next frame, so a recycled row never shows the previous
        // item.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
