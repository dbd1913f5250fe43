/*
 * Declares the binding type for the item_user_type layout: four bindable variables (clickListener,
 * data, itemP, position), public references to the head image, name text and select image views,
 * and static factories. The inflate and bind overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one,
 * which hand R.layout.item_user_type to the ViewDataBinding entry points. The setters are
 * abstract; the subclass decides which of them mark views dirty and request a rebind, and the
 * getters return the fields as last stored.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briroza.robot.logic.bean.ListByUserType;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemUserTypeBinding extends android.databinding.ViewDataBinding {

    // variables
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected ListByUserType mData;
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected Integer mPosition;

    /**
     * Receives the views the subclass found plus its local field count, which ViewDataBinding uses
     * to size the observed-object slots.
     */
    protected ItemUserTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headIv
        , TextView nameTx
        , ImageView selectIv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headIv = headIv;
        this.nameTx = nameTx;
        this.selectIv = selectIv;
    }
    //getters
    @Nullable
    public View.OnClickListener getClickListener() {
        // Null until setClickListener has stored a listener.
        return mClickListener;
    }
    @Nullable
    public ListByUserType getData() {
        // Returns the ListByUserType last passed to setData, or null before any call.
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
    public abstract void setData(@Nullable ListByUserType Data);
    public abstract void setItemP(@Nullable BaseItemPresenter ItemP);
    public abstract void setPosition(@Nullable Integer Position);
    /**
     * These three views are assigned once in the constructor from the subclass's bindings array.
     */
    public final @NonNull ImageView headIv;
    public final @NonNull TextView nameTx;
    public final @NonNull ImageView selectIv;

    //binding methods
    @NonNull
    public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component may be null when none has been installed.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns its binding.
        return android.databinding.ViewDataBinding.<ItemUserTypeBinding>inflateInternal(inflater, cn.briroza.robot.R.layout.item_user_type, root, attachToRoot, component);
    }
    @NonNull
    public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false the view comes back unattached, and LayoutInflater
        // ignores the root element's layout params.
        return android.databinding.ViewDataBinding.<ItemUserTypeBinding>inflateInternal(inflater, cn.briroza.robot.R.layout.item_user_type, null, false, component);
    }
    public static ItemUserTypeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    public static ItemUserTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding lookup which binding to build for this already-inflated
        // view, which should be an item_user_type root.
        return (ItemUserTypeBinding)bind(component, view, cn.briroza.robot.R.layout.item_user_type);
    }
}
