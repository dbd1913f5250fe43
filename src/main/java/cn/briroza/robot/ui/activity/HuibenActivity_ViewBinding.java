/*
 * Connects the activity's four bottom-bar fields to views in the layout and routes clicks on three
 * of them to the activity's methods of the same names through ButterKnife's debouncing listener.
 * The constructor looks up each required view, throwing if it is missing or of the wrong type, and
 * keeps the clickable views so that unbind can detach their listeners and clear the fields. A
 * second call to unbind throws an IllegalStateException.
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

public class HuibenActivity_ViewBinding<T extends HuibenActivity> implements Unbinder {
  protected T target;

  private View bomBtnHomeView;

  private View bomBtnTinyView;

  private View mineView;

  @UiThread
  public HuibenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in the error message.
    view = Utils.findRequiredView(source, R.id.bomBtnHome, "field 'bomBtnHome' and method 'bomBtnHome'");
    target.bomBtnHome = Utils.castView(view, R.id.bomBtnHome, "field 'bomBtnHome'", ButtomBtn.class);
    bomBtnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bomBtnHome(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bomBtnTiny, "field 'bomBtnTiny' and method 'bomBtnTiny'");
    target.bomBtnTiny = Utils.castView(view, R.id.bomBtnTiny, "field 'bomBtnTiny'", ButtomBtn.class);
    bomBtnTinyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bomBtnTiny(clicked);
      }
    });
    // huiben has no click method, so only the field is set and no listener is attached or kept.
    target.huiben = Utils.findRequiredViewAsType(source, R.id.huiben, "field 'huiben'", ButtomBtn.class);
    view = Utils.findRequiredView(source, R.id.mine, "field 'mine' and method 'mine'");
    target.mine = Utils.castView(view, R.id.mine, "field 'mine'", ButtomBtn.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mine(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bomBtnHome = null;
    target.bomBtnTiny = null;
    target.huiben = null;
    target.mine = null;

    bomBtnHomeView.setOnClickListener(null);
    bomBtnHomeView = null;
    bomBtnTinyView.setOnClickListener(null);
    bomBtnTinyView = null;
    mineView.setOnClickListener(null);
    mineView = null;

    // Clearing target is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
