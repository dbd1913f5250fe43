/*
 * Connects MineActivity's four ButtomBtn fields to views inside a source view and sends clicks on
 * three of them to the activity's methods of the same name; unbind undoes this. The constructor
 * fetches each id with ButterKnife's required-view helpers, which fail with a message naming the
 * field when the view is missing. It keeps the three clickable views so unbind can later remove
 * their listeners.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.briroza.robot.R;
import cn.briroza.robot.ui.Pushview.ButtomBtn;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  protected T target;

  private View bomBtnHomeView;

  private View bomBtnTinyView;

  private View huibenView;

  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bomBtnHome, "field 'bomBtnHome' and method 'bomBtnHome'");
    target.bomBtnHome = Utils.castView(view, R.id.bomBtnHome, "field 'bomBtnHome'", ButtomBtn.class);
    bomBtnHomeView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
    // posted main-thread task, so a fast double tap calls bomBtnHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bomBtnHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bomBtnTiny, "field 'bomBtnTiny' and method 'bomBtnTiny'");
    target.bomBtnTiny = Utils.castView(view, R.id.bomBtnTiny, "field 'bomBtnTiny'", ButtomBtn.class);
    bomBtnTinyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bomBtnTiny(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huiben, "field 'huiben' and method 'huiben'");
    target.huiben = Utils.castView(view, R.id.huiben, "field 'huiben'", ButtomBtn.class);
    huibenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huiben(p0);
      }
    });
    // mine gets no click handler, so only its field is set and no view is kept for unbind.
    target.mine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mine'", ButtomBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is cleared at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bomBtnHome = null;
    target.bomBtnTiny = null;
    target.huiben = null;
    target.mine = null;

    // Clearing the listeners ends the views' references to the target through the anonymous click
    // listeners.
    bomBtnHomeView.setOnClickListener(null);
    bomBtnHomeView = null;
    bomBtnTinyView.setOnClickListener(null);
    bomBtnTinyView = null;
    huibenView.setOnClickListener(null);
    huibenView = null;

    this.target = null;
  }
}
