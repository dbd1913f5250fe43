/*
 * Finds the shanchu view inside the given source and sends its clicks, debounced, to the
 * argument-free SearchRvAdapter.onClick(); no adapter fields are assigned. unbind detaches that
 * listener, drops the view and clears target, and throws IllegalStateException if called again.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class SearchRvAdapter_ViewBinding<T extends SearchRvAdapter> implements Unbinder {
    protected T target;

    private View shanchuView;

    @UiThread
    public SearchRvAdapter_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws with "method 'onClick'" in the message if the source has no shanchu view.
        view = Utils.findRequiredView(source, R.id.shanchu, "method 'onClick'");
        shanchuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The listener is removed before the view is dropped, so the view no longer refers to the
        // adapter.
        shanchuView.setOnClickListener(null);
        shanchuView = null;

        this.target = null;
    }
}
