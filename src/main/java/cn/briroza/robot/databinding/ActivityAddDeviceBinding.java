package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briroza.robot.R;

/**
 * Base binding for the add-device screen: the add button, the device's mid and the list of
 * identities.
 */
public abstract class ActivityAddDeviceBinding extends ViewDataBinding {
    @NonNull
    public final TextView addDevice;
    @NonNull
    public final TextView mid;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Called by the Impl with the views it found in its slots.
     */
    protected ActivityAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView addDevice
        , TextView mid
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addDevice = addDevice;
        this.mid = mid;
        this.recyclerView = recyclerView;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Abstract so the Impl can mark its dirty bit and request a rebind when the listener changes.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAddDeviceBinding>inflateInternal(inflater, R.layout.activity_add_device, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAddDeviceBinding>inflateInternal(inflater, R.layout.activity_add_device, null, false, component);
    }

    /**
     * view must be the root of an inflated activity_add_device layout.
     */
    public static ActivityAddDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAddDeviceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAddDeviceBinding) bind(component, view, R.layout.activity_add_device);
    }
}
