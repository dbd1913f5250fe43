/*
 * Binds the three view fields of a GridRvAdapter.NormalHolder by id in the item layout, and clears
 * them when unbind is called.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class GridRvAdapter$NormalHolder_ViewBinding<T extends GridRvAdapter.NormalHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GridRvAdapter$NormalHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast if an id is missing from the layout or its view has a
    // different type.
    target.gird_iv = Utils.findRequiredViewAsType(source, R.id.gird_iv, "field 'gird_iv'", ImageView.class);
    target.grid_name = Utils.findRequiredViewAsType(source, R.id.grid_name, "field 'grid_name'", TextView.class);
    target.gird_layout = Utils.findRequiredViewAsType(source, R.id.gird_layout, "field 'gird_layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The binding is single-use: a second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gird_iv = null;
    target.grid_name = null;
    target.gird_layout = null;

    this.target = null;
  }
}
