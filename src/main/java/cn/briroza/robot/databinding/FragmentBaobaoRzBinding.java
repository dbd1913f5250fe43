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
 * Base binding for the fragment_baobao_rz layout: the list of usage records.
 */
public abstract class FragmentBaobaoRzBinding extends ViewDataBinding {
    /**
     * Marked non-null; holds the view with the recyclerView id once the layout is bound.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The local field count is the number of observed objects, passed through to the base class as
     * is.
     */
    protected FragmentBaobaoRzBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; the overload taking a component is
        // deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout id is always fragment_baobao_rz.
        return (FragmentBaobaoRzBinding) inflateInternal(inflater, R.layout.fragment_baobao_rz, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBaobaoRzBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so no parent layout parameters are applied to the root.
        return (FragmentBaobaoRzBinding) inflateInternal(inflater, R.layout.fragment_baobao_rz, null, false, bindingComponent);
    }

    public static FragmentBaobaoRzBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBaobaoRzBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from fragment_baobao_rz rather than inflating a new one.
        return (FragmentBaobaoRzBinding) bind(bindingComponent, view, R.layout.fragment_baobao_rz);
    }
}
