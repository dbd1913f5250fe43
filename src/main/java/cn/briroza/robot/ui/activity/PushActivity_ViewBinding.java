/*
 * Wires a PushActivity's views to its fields and click handlers, then undoes that wiring. The
 * constructor finds four bottom buttons in the source view and stores each on the target and in a
 * private field here. Each button's clicks go through a debouncing listener to the target method
 * of the same name. The constructor also binds the swipe-refresh layout and the recycler view.
 * unbind clears all of this once, and a second call throws.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.briroza.robot.R;
import cn.briroza.robot.ui.Pushview.ButtomBtn;

public class PushActivity_ViewBinding<T extends PushActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after the target's bomBtnHome field has
   * been nulled.
   */
  private View bomBtnHomeView;

  private View bomBtnTinyView;

  private View huibenView;

  private View mineView;

  @UiThread
  public PushActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source layout; the message names both
    // the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.bomBtnHome, "field 'bomBtnHome' and method 'bomBtnHome'");
    target.bomBtnHome = Utils.castView(view, R.id.bomBtnHome, "field 'bomBtnHome'", ButtomBtn.class);
    bomBtnHomeView = view;
    // ButterKnife's debouncing listener ignores repeat taps in quick succession, so a fast double
    // tap calls bomBtnHome once.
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
    view = Utils.findRequiredView(source, R.id.huiben, "field 'huiben' and method 'huiben'");
    target.huiben = Utils.castView(view, R.id.huiben, "field 'huiben'", ButtomBtn.class);
    huibenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.huiben(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine, "field 'mine' and method 'mine'");
    target.mine = Utils.castView(view, R.id.mine, "field 'mine'", ButtomBtn.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mine(clicked);
      }
    });
    // swp and rv get no listener here, so unbind only has to null them.
    target.swp = Utils.findRequiredViewAsType(source, R.id.swp, "field 'swp'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bomBtnHome = null;
    target.bomBtnTiny = null;
    target.huiben = null;
    target.mine = null;
    target.swp = null;
    target.rv = null;

    // Listeners are removed through the saved views because the target's fields were already
    // cleared above.
    bomBtnHomeView.setOnClickListener(null);
    bomBtnHomeView = null;
    bomBtnTinyView.setOnClickListener(null);
    bomBtnTinyView = null;
    huibenView.setOnClickListener(null);
    huibenView = null;
    mineView.setOnClickListener(null);
    mineView = null;

    // Clearing target is what the null check at the top relies on to detect a repeated unbind.
    this.target = null;
  }
}
