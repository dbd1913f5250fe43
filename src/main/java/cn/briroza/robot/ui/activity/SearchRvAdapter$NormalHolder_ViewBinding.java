/*
 * Binds a SearchRvAdapter.NormalHolder's history text, delete area and row container to views
 * found by id in the item view, without attaching listeners. unbind nulls the three fields and
 * clears target, so calling it twice throws IllegalStateException.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class SearchRvAdapter$NormalHolder_ViewBinding<T extends SearchRvAdapter.NormalHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchRvAdapter$NormalHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the row layout lacks that id or the view has
        // another type.
        target.tv_songname = Utils.findRequiredViewAsType(source, R.id.tv_songname, "field 'tv_songname'", TextView.class);
        target.shanchu = Utils.findRequiredViewAsType(source, R.id.shanchu, "field 'shanchu'", RelativeLayout.class);
        target.his_item = Utils.findRequiredViewAsType(source, R.id.his_item, "field 'his_item'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_songname = null;
        target.shanchu = null;
        target.his_item = null;

        this.target = null;
    }
}
