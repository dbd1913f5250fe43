package cn.briroza.robot.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briroza.robot.R;
import cn.briroza.xframework.core.weiget.TitleBar;

/**
 * Base binding for the toolbar layout that screens include as toolbar_layout; it holds the title
 * bar only.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
    /**
     * Always the view bound from the layout's title_bar id; it is never reassigned.
     */
    @NonNull
    public final TitleBar titleBar;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TitleBar titleBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while R.layout.toolbar is generated as a ToolbarBinding.
        return (ToolbarBinding) inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ToolbarBinding) inflateInternal(inflater, R.layout.toolbar, null, false, bindingComponent);
    }

    /**
     * The view must be the root of the toolbar layout, since it is bound against R.layout.toolbar.
     */
    public static ToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolbarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ToolbarBinding) bind(bindingComponent, view, R.layout.toolbar);
    }
}
