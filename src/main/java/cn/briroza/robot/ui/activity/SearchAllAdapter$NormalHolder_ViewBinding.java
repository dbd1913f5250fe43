/*
 * Binds a SearchAllAdapter.NormalHolder's title, nested list and "see more" row to views found by
 * id in its item view, with no click listeners. unbind nulls the three fields and clears target,
 * so a second call throws IllegalStateException.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class SearchAllAdapter$NormalHolder_ViewBinding<T extends SearchAllAdapter.NormalHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchAllAdapter$NormalHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the inflated layout lacks the id or holds a
        // view of another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.seemore = Utils.findRequiredViewAsType(source, R.id.seemore, "field 'seemore'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.rv = null;
        target.seemore = null;

        this.target = null;
    }
}
