package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.briroza.robot.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Base binding for the feedback screen: a commit button, a text field and the included toolbar.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final QMUIRoundButton commit;
    @NonNull
    public final EditText feedbackEd;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The localFieldCount gives the number of observable slots the Impl watches, here the toolbar
     * include.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , QMUIRoundButton commit
        , EditText feedbackEd
        , ToolbarBinding ToolbarLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commit = commit;
        this.feedbackEd = feedbackEd;
        this.toolbarLayout = ToolbarLayout;
        // Registers the toolbar as a contained binding so it is rebound along with this one.
        setContainedBinding(this.toolbarLayout);
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

        /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast fails if the inflated layout is not activity_feedback.
    return (ActivityFeedbackBinding) inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates without a parent, so the view is returned unattached.
    return (ActivityFeedbackBinding) inflateInternal(inflater, R.layout.activity_feedback, null, false, bindingComponent);
  }
  /**
   * Binds a view to its variables and executes any pending bindings.
   */
    public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Binds a view to its variables and executes any pending bindings.
   */
    @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an existing activity_feedback view instead of inflating.
    return (ActivityFeedbackBinding)bind(bindingComponent, view, R.layout.activity_feedback);
  }

            /**
             * Implemented in the Impl, where it marks the listener dirty and requests a rebind.
             */
            public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
