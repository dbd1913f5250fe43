package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.UsageBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

/**
 * Base binding for item_baobao_rz: exposes the app name and icon views and four bindable
 * variables.
 */
public abstract class ItemBaobaoRzBinding extends ViewDataBinding {
    /**
     * Marked non-null; the row's app name view.
     */
    @NonNull
    public final TextView appName;
    /**
     * Marked non-null; the row's icon view.
     */
    @NonNull
    public final ImageView icon;
    /**
     * Boxed Integer, so the position can be null, unlike an int.
     */
    @Bindable
    protected Integer mPosition;
    /**
     * The row presenter, of the type used by the shared adapter base.
     */
    @Bindable
    protected BaseItemPresenter mItemP;
    /**
     * The usage record this row shows.
     */
    @Bindable
    protected UsageBean mData;
    /**
     * Click handler for the row; null until a listener is set.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The local field count is set by the implementation to the number of observed objects.
     */
    protected ItemBaobaoRzBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView appName, ImageView icon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appName = appName;
        this.icon = icon;
    }
    /**
     * Each getter returns whatever the implementation's setter last stored, and null before that.
     */
    public abstract void setPosition(@Nullable Integer Position);
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }
    public abstract void setItemP(@Nullable BaseItemPresenter ItemP);
    @Nullable
    public BaseItemPresenter getItemP() {
        return mItemP;
    }
    public abstract void setData(@Nullable UsageBean Data);
    @Nullable
    public UsageBean getData() {
        return mData;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overload taking a component is deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id ties this binding to item_baobao_rz; another layout fails the
        // cast.
        return (ItemBaobaoRzBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_baobao_rz, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so layout parameters from a parent are not applied.
        return (ItemBaobaoRzBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_baobao_rz, null, false, bindingComponent);
    }
    public static ItemBaobaoRzBinding bind(@NonNull View view) {
        // Uses the default component; the view must come from item_baobao_rz.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemBaobaoRzBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds to an already inflated view of item_baobao_rz instead of inflating a new
        // one.
        return (ItemBaobaoRzBinding)bind(bindingComponent, view, R.layout.item_baobao_rz);
    }
}
