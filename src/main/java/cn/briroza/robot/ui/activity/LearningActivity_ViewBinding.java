/*
 * Fills LearningActivity's seven bound view fields from the inflated layout and clears them again
 * on unbind. The constructor runs on the UI thread after the content view is set, and unbind may
 * run only once.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

public class LearningActivity_ViewBinding<T extends LearningActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LearningActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the field's type. A missing view or
    // a wrong type makes ButterKnife throw, with the field named in the message.
    target.bbtv_title = Utils.findRequiredViewAsType(source, R.id.bbtv_title, "field 'bbtv_title'", TextView.class);
    target.learnrvv = Utils.findRequiredViewAsType(source, R.id.learnrvv, "field 'learnrvv'", RecyclerView.class);
    target.subject_ly = Utils.findRequiredViewAsType(source, R.id.subject_ly, "field 'subject_ly'", LinearLayout.class);
    target.publish_ly = Utils.findRequiredViewAsType(source, R.id.publish_ly, "field 'publish_ly'", LinearLayout.class);
    target.big_layout = Utils.findRequiredViewAsType(source, R.id.big_layout, "field 'big_layout'", LinearLayout.class);
    target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    target.subject_tv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subject_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bbtv_title = null;
    target.learnrvv = null;
    target.subject_ly = null;
    target.publish_ly = null;
    target.big_layout = null;
    target.publish_tv = null;
    target.subject_tv = null;

    this.target = null;
  }
}
