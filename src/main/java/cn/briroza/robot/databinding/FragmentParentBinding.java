package cn.briroza.robot.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import cn.briroza.robot.R;

/**
 * Base binding for the fragment_parent layout: the app list and the view shown when it is empty.
 */
public abstract class FragmentParentBinding extends ViewDataBinding {
    /**
     * Marked non-null; the view with the recyclerView id.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed as a plain View, so any view type with the no_data id fits.
     */
    @NonNull
    public final View noData;

    /**
     * The subclass passes the list from slot 1 and the empty view from slot 2.
     */
    protected FragmentParentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , View noData
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.noData = noData;
    }

    @NonNull
    public static FragmentParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout id is always fragment_parent.
        return (FragmentParentBinding) inflateInternal(inflater, R.layout.fragment_parent, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentParentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root gets no layout parameters from one.
        return (FragmentParentBinding) inflateInternal(inflater, R.layout.fragment_parent, null, false, bindingComponent);
    }

    public static FragmentParentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentParentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from fragment_parent.
        return (FragmentParentBinding) bind(bindingComponent, view, R.layout.fragment_parent);
    }
}
