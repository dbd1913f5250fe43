/*
 * Declares the typed view handles and bindable variables for the item_device row layout, plus the
 * static entry points that inflate or attach it. Callers get an ItemDeviceBinding; the concrete
 * subclass supplies the setters that record a change and schedule a rebind. The overloads without
 * a component pass DataBindingUtil's default component to their deprecated counterparts, which
 * call ViewDataBinding with the item_device layout id.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Subclasses must implement the three setters; the getters here return the protected fields
 * directly.
 */
public abstract class ItemDeviceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deviceIv;
    @NonNull
    public final TextView deviceTx;
    @NonNull
    public final RelativeLayout itemView;
    @NonNull
    public final QMUIRoundButton swithBtn;

    /**
     * Position, presenter and device are protected fields so the subclass can write them in its
     * setters and read them when binding or handling clicks.
     */
    @Bindable
    protected Integer mPosition;

    @Bindable
    protected BaseItemPresenter mItemP;

    @Bindable
    protected DeviceBean mData;

    /**
     * _localFieldCount is the number of objects the binding may observe; the four views arrive
     * already located in the inflated hierarchy.
     */
    protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView deviceIv, TextView deviceTx, RelativeLayout itemView,
                                QMUIRoundButton swithBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceIv = deviceIv;
        this.deviceTx = deviceTx;
        this.itemView = itemView;
        this.swithBtn = swithBtn;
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
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemDeviceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_device, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemDeviceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_device, null, false, bindingComponent);
    }

    /**
     * Attaches to an already inflated view, which must come from the item_device layout since that
     * layout id is passed with it.
     */
    public static ItemDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemDeviceBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_device);
    }
}
