/*
 * Connects the four views of an AlbumRvAdapter.NormalHolder to the views with matching ids in the
 * row view: the time, the song name, the row layout and the row number. Each lookup fails if the
 * id is absent or the view has another type. unbind() nulls those fields and clears target, so it
 * can run once per binding; a second call throws IllegalStateException.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class AlbumRvAdapter$NormalHolder_ViewBinding<T extends AlbumRvAdapter.NormalHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumRvAdapter$NormalHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_songname = Utils.findRequiredViewAsType(source, R.id.tv_songname, "field 'tv_songname'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.item_num = Utils.findRequiredViewAsType(source, R.id.item_num, "field 'item_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.tv_songname = null;
    target.item_layout = null;
    target.item_num = null;

    this.target = null;
  }
}
