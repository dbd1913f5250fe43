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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base binding for the device list screen: the bind button, the list in its refresh layout and
 * the included toolbar.
 */
public abstract class FragmentMydeviceBinding extends ViewDataBinding {
    @NonNull
    public final TextView bind;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * The included toolbar has its own binding and is the one observed field of this binding.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The subclass passes a local field count of 1, for the toolbar binding.
     */
    protected FragmentMydeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView bind
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , ToolbarBinding ToolbarLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bind = bind;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbarLayout = ToolbarLayout;
        // Makes this binding the container of the toolbar, so the toolbar's rebinds run through
        // this binding.
        setContainedBinding(this.toolbarLayout);
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        // The last listener set, or null if none has been set.
        return mClickListener;
    }

    /**
     * The listener reaches the bind button only after the implementation marks it dirty and a
     * rebind runs.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The typed call needs no cast; fragment_mydevice must map to this binding type.
        return ViewDataBinding.<FragmentMydeviceBinding>inflateInternal(inflater, R.layout.fragment_mydevice, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so no parent layout parameters are applied.
        return ViewDataBinding.<FragmentMydeviceBinding>inflateInternal(inflater, R.layout.fragment_mydevice, null, false, component);
    }

    public static FragmentMydeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMydeviceBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from fragment_mydevice.
        return (FragmentMydeviceBinding) bind(component, view, R.layout.fragment_mydevice);
    }
}
