/*
 * Connects the four views of an AlbumMoreRvAdapter.NormalHolder to the views with matching ids
 * inside the row view, and later releases them. The constructor looks up each view once and stores
 * it in the holder. Each lookup fails if the view is absent or has another type. unbind() nulls
 * the same fields and clears target, so a second call finds target null and throws
 * IllegalStateException.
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

public class AlbumMoreRvAdapter$NormalHolder_ViewBinding<T extends AlbumMoreRvAdapter.NormalHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumMoreRvAdapter$NormalHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.album_iv = Utils.findRequiredViewAsType(source, R.id.album_iv, "field 'album_iv'", ImageView.class);
    target.album_tile = Utils.findRequiredViewAsType(source, R.id.album_tile, "field 'album_tile'", TextView.class);
    target.album_info = Utils.findRequiredViewAsType(source, R.id.album_info, "field 'album_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_layout = null;
    target.album_iv = null;
    target.album_tile = null;
    target.album_info = null;

    this.target = null;
  }
}
