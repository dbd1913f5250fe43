/*
 * Connects AlbumActivity's view fields to the views in an inflated layout and releases them again.
 * The constructor is called with the activity and its root view; unbind undoes each assignment,
 * and the two pair once per target.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as released.
   */
  protected T target;

  @UiThread
  public AlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type; the quoted field name goes
    // into the error raised when a required view is missing or of another type.
    target.albumrv = Utils.findRequiredViewAsType(source, R.id.albumrv, "field 'albumrv'", RecyclerView.class);
    target.bbtv_title = Utils.findRequiredViewAsType(source, R.id.bbtv_title, "field 'bbtv_title'", TextView.class);
    target.listnum = Utils.findRequiredViewAsType(source, R.id.listnum, "field 'listnum'", TextView.class);
    target.play_all = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'play_all'", LinearLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.album_bg = Utils.findRequiredViewAsType(source, R.id.album_bg, "field 'album_bg'", ImageView.class);
    target.image_favourite = Utils.findRequiredViewAsType(source, R.id.image_favourite, "field 'image_favourite'", ImageView.class);
    target.image_favourite_ly = Utils.findRequiredViewAsType(source, R.id.image_favourite_ly, "field 'image_favourite_ly'", RelativeLayout.class);
    target.normal_layout_bg = Utils.findRequiredViewAsType(source, R.id.normal_layout_bg, "field 'normal_layout_bg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.albumrv = null;
    target.bbtv_title = null;
    target.listnum = null;
    target.play_all = null;
    target.info = null;
    target.album_bg = null;
    target.image_favourite = null;
    target.image_favourite_ly = null;
    target.normal_layout_bg = null;

    this.target = null;
  }
}
