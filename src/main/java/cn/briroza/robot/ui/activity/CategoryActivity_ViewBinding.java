/*
 * Connects the categoryrvv and bbtv_title fields of a CategoryActivity to views found by id in a
 * source view, and unbind clears them again.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is what findRequiredViewAsType reports if the id is absent or
    // the view has another type.
    target.categoryrvv = Utils.findRequiredViewAsType(source, R.id.categoryrvv, "field 'categoryrvv'", RecyclerView.class);
    target.bbtv_title = Utils.findRequiredViewAsType(source, R.id.bbtv_title, "field 'bbtv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.categoryrvv = null;
    target.bbtv_title = null;

    this.target = null;
  }
}
