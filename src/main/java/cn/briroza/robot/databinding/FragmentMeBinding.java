package cn.briroza.robot.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briroza.robot.R;

/**
 * Base binding for the fragment_me layout: the user's avatar and name.
 */
public abstract class FragmentMeBinding extends ViewDataBinding {
    /**
     * Marked non-null; the view with the usr_iv id.
     */
    @NonNull
    public final ImageView usrIv;
    @NonNull
    public final TextView nameTx;

    /**
     * The subclass passes the avatar from slot 1 and the name from slot 2, in that order.
     */
    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView usrIv
        , TextView nameTx
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.usrIv = usrIv;
        this.nameTx = nameTx;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout id is always fragment_me.
        return (FragmentMeBinding) inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root gets no layout parameters from one.
        return (FragmentMeBinding) inflateInternal(inflater, R.layout.fragment_me, null, false, bindingComponent);
    }

    public static FragmentMeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from fragment_me.
        return (FragmentMeBinding) bind(bindingComponent, view, R.layout.fragment_me);
    }
}
