/*
 * Declares the view handle and bindable variables for the item_main_menu row, plus the static
 * entry points that inflate it or attach it to an existing view. The row exposes one text view;
 * position, presenter and device are protected fields written by the subclass's setters. The
 * overloads without a component supply DataBindingUtil's default component and delegate to the
 * deprecated ones, which pass the item_main_menu layout id to ViewDataBinding.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemMainMenuBinding extends ViewDataBinding {
    @NonNull
    public final TextView menuTx;

    /**
     * The menu row uses DeviceBean as its data type, the same type as the device row.
     */
    @Bindable
    protected Integer mPosition;

    @Bindable
    protected BaseItemPresenter mItemP;

    @Bindable
    protected DeviceBean mData;

    /**
     * _localFieldCount is handed to ViewDataBinding as the number of observable slots; menuTx
     * arrives already found in the inflated layout.
     */
    protected ItemMainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView menuTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuTx = menuTx;
    }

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

    public abstract void setData(@Nullable DeviceBean Data);

    @Nullable
    public DeviceBean getData() {
        return mData;
    }

    @NonNull
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemMainMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_main_menu, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemMainMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_main_menu, null, false, bindingComponent);
    }

    /**
     * The view must be the root of an item_main_menu layout, as that layout id is passed for the
     * lookup.
     */
    public static ItemMainMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMainMenuBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemMainMenuBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_main_menu);
    }
}
