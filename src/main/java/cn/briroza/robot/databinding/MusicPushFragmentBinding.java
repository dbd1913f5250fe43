package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.briroza.robot.R;

/**
 * Base binding for the music home: the search bar and the pull-to-refresh list.
 */
public abstract class MusicPushFragmentBinding extends ViewDataBinding {
    /**
     * Marked non-null; the list inside the pull-to-refresh layout.
     */
    @NonNull
    public final RecyclerView rv;
    /**
     * The search bar row.
     */
    @NonNull
    public final LinearLayout searchLy;
    /**
     * The pull-to-refresh container around the list.
     */
    @NonNull
    public final SwipeRefreshLayout swp;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The local field count is passed through as is to the base class.
     */
    protected MusicPushFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rv
        , LinearLayout searchLy
        , SwipeRefreshLayout swp
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rv = rv;
        this.searchLy = searchLy;
        this.swp = swp;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        // The last listener set, or null if none has been set.
        return mClickListener;
    }

    @NonNull
    public static MusicPushFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MusicPushFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout id is always music_push_fragment.
        return (MusicPushFragmentBinding) inflateInternal(inflater, R.layout.music_push_fragment, root, attachToRoot, bindingComponent);
    }

    public static MusicPushFragmentBinding bind(@NonNull View view) {
        // Wraps a view already inflated from music_push_fragment.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MusicPushFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MusicPushFragmentBinding)bind(bindingComponent, view, R.layout.music_push_fragment);
    }

    /**
     * The listener reaches the views only through the implementation's rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
