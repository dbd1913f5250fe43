/*
 * Assigns AlbumMoreActivity's list and title fields from the layout root, failing if either view
 * is missing, and clears them again in unbind, which throws if called twice.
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

public class AlbumMoreActivity_ViewBinding<T extends AlbumMoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumMoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted names label the field in the error raised when a lookup fails.
    target.categoryrvv = Utils.findRequiredViewAsType(source, R.id.categoryrvv, "field 'categoryrvv'", RecyclerView.class);
    target.bbtv_title = Utils.findRequiredViewAsType(source, R.id.bbtv_title, "field 'bbtv_title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categoryrvv = null;
    target.bbtv_title = null;

    this.target = null;
  }
}
