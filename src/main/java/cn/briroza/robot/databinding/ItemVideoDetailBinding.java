/*
 * Declares the binding type for the item_video_detail layout: it holds four bindable variables
 * (clickListener, data, itemP, position), public references to the left and right text views, and
 * static factories. The inflate and bind overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated component-taking overloads,
 * which hand R.layout.item_video_detail to the ViewDataBinding entry points. The setters are
 * abstract, so dirty marking and rebinding are left to the concrete subclass; the getters simply
 * return the stored fields.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briroza.robot.logic.bean.VideoDetailBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemVideoDetailBinding extends android.databinding.ViewDataBinding {

    // variables
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected VideoDetailBean mData;
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected Integer mPosition;

    /**
     * The subclass supplies the two text views and its local field count, which ViewDataBinding
     * uses to size the observed-object slots.
     */
    protected ItemVideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView leftText
        , TextView rightText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
    }
    //getters
    @Nullable
    public View.OnClickListener getClickListener() {
        // Null until setClickListener has stored a listener.
        return mClickListener;
    }
    @Nullable
    public VideoDetailBean getData() {
        // Returns the VideoDetailBean last passed to setData, or null before any call.
        return mData;
    }
    @Nullable
    public BaseItemPresenter getItemP() {
        return mItemP;
    }
    @Nullable
    public Integer getPosition() {
        // Boxed, so it can be null when no position has been set.
        return mPosition;
    }
    //setters
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public abstract void setData(@Nullable VideoDetailBean Data);
    public abstract void setItemP(@Nullable BaseItemPresenter ItemP);
    public abstract void setPosition(@Nullable Integer Position);
    /**
     * Both text views are assigned once in the constructor and never reassigned.
     */
    public final @NonNull TextView leftText;
    public final @NonNull TextView rightText;

    //binding methods
    @NonNull
    public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component may be null when none has been installed.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for it.
        return android.databinding.ViewDataBinding.<ItemVideoDetailBinding>inflateInternal(inflater, cn.briroza.robot.R.layout.item_video_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false the view is returned unattached, and
        // LayoutInflater ignores the root element's layout params.
        return android.databinding.ViewDataBinding.<ItemVideoDetailBinding>inflateInternal(inflater, cn.briroza.robot.R.layout.item_video_detail, null, false, component);
    }
    public static ItemVideoDetailBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    public static ItemVideoDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding lookup which binding to create for this already-inflated
        // view, which should be an item_video_detail root.
        return (ItemVideoDetailBinding)bind(component, view, cn.briroza.robot.R.layout.item_video_detail);
    }
}
