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
import android.widget.EditText;
import android.widget.TextView;

import cn.briroza.robot.R;

/**
 * Base binding for the share screen: the invite button with its mobile field, the list of people
 * and the included toolbar.
 */
public abstract class ActivityShareBinding extends ViewDataBinding {
    @NonNull
    public final TextView invite;
    @NonNull
    public final EditText mobile;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * _localFieldCount is the number of observed objects. The subclass passes 1, for the toolbar.
     */
    protected ActivityShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView invite
        , EditText mobile
        , RecyclerView recyclerView
        , ToolbarBinding ToolbarLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.invite = invite;
        this.mobile = mobile;
        this.recyclerView = recyclerView;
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
     * The listener goes on the invite button only. The mobile field and the list are not bound
     * here and must be set up by the caller.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, null, false, component);
    }

    public static ActivityShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityShareBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_share; the result is cast to this type.
        return (ActivityShareBinding) bind(component, view, R.layout.activity_share);
    }
}
