/*
 * Binds the three NormalHolder view fields of FavoriteRvAdapter to views found by id in a row
 * layout, and clears them again on unbind. The constructor does all the lookups. unbind may run
 * only once, because it nulls target and a second call then throws.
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

public class FavoriteRvAdapter$NormalHolder_ViewBinding<T extends FavoriteRvAdapter.NormalHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteRvAdapter$NormalHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // message names the quoted field.
    target.song_name = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'song_name'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.imageicon = Utils.findRequiredViewAsType(source, R.id.imageicon, "field 'imageicon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.song_name = null;
    target.item_layout = null;
    target.imageicon = null;

    this.target = null;
  }
}
