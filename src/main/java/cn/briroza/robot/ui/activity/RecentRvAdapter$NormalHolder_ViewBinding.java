/*
 * Binds and releases the three views of a RecentRvAdapter row holder. The constructor looks up
 * each view by id in the row and stores it in the matching holder field, and unbind clears those
 * fields again.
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

public class RecentRvAdapter$NormalHolder_ViewBinding<T extends RecentRvAdapter.NormalHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecentRvAdapter$NormalHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.song_name = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'song_name'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.imageicon = Utils.findRequiredViewAsType(source, R.id.imageicon, "field 'imageicon'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.song_name = null;
    target.item_layout = null;
    target.imageicon = null;

    this.target = null;
  }
}
