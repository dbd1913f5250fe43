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

/**
 * Base binding for the device-type screen of the network setup: the picture-book robot entry and
 * the included toolbar.
 */
public abstract class ActivityPeiwangBinding extends ViewDataBinding {
    /**
     * Slot 1 of the bindings array; the subclass sets its click listener from mClickListener.
     */
    @NonNull
    public final TextView picbookrobot;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * _localFieldCount is the number of observed objects. The subclass passes 1, for the toolbar.
     */
    protected ActivityPeiwangBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView picbookrobot
        , ToolbarBinding ToolbarLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.picbookrobot = picbookrobot;
        this.toolbarLayout = ToolbarLayout;
        // Registers the toolbar as a child binding, so its changes and rebinds run through this
        // binding.
        setContainedBinding(this.toolbarLayout);
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Stores the listener and schedules a rebind; the view gets the listener on the next bind
     * pass, not during this call.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static ActivityPeiwangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPeiwangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPeiwangBinding>inflateInternal(inflater, R.layout.activity_peiwang, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPeiwangBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPeiwangBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPeiwangBinding>inflateInternal(inflater, R.layout.activity_peiwang, null, false, component);
    }

    /**
     * The view must be the root of activity_peiwang; the result is cast to this type.
     */
    public static ActivityPeiwangBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPeiwangBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPeiwangBinding) bind(component, view, R.layout.activity_peiwang);
    }
}
