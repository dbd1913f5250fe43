/*
 * Declares the typed handle for the conversation detail layout. It exposes two record
 * LinearLayouts, the robotName TextView and the nested toolbar binding, plus two bindable
 * variables: a click listener and an EquipmentGet. Every static inflate and bind overload ends up
 * at R.layout.activity_conversation_detail. The overloads without a component argument pass
 * DataBindingUtil's default component. The variable setters are abstract and are implemented by
 * the Impl subclass.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.EquipmentGet;

public abstract class ActivityConversationDetailBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout recordChatLayout;
    @NonNull
    public final LinearLayout recordVideoLayout;
    @NonNull
    public final TextView robotName;
    /**
     * Binding of the included toolbar layout, which is kept as a binding rather than a plain view.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Source of the robot name text; the subclass reads it while binding.
     */
    @Bindable
    protected EquipmentGet mEquipment;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
     * arrive in the order the subclass pulls them from its slot array.
     */
    protected ActivityConversationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout recordChatLayout
        , LinearLayout recordVideoLayout
        , TextView robotName
        , ToolbarBinding ToolbarLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordChatLayout = recordChatLayout;
        this.recordVideoLayout = recordVideoLayout;
        this.robotName = robotName;
        this.toolbarLayout = ToolbarLayout;
        // Links the toolbar binding to this one as its containing binding, so the toolbar's rebind
        // requests go through this binding.
        setContainedBinding(this.toolbarLayout);
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Nullable
    public EquipmentGet getEquipment() {
        return mEquipment;
    }

        /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no root given, this calls the two-argument overload, which passes a null parent and
    // false, so the view is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  @Deprecated
  public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout id is fixed here, so every inflate overload produces this layout.
    return (ActivityConversationDetailBinding) inflateInternal(inflater, R.layout.activity_conversation_detail, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  @Deprecated
  public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent means no parent layout params apply, and the returned root view is unattached.
    return (ActivityConversationDetailBinding) inflateInternal(inflater, R.layout.activity_conversation_detail, null, false, bindingComponent);
  }
  /**
   * Binds a view to its variables and executes any pending bindings.
   */
    public static ActivityConversationDetailBinding bind(@NonNull View view) {
    // Used on a view already inflated from this layout, not one that gets inflated here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Binds a view to its variables and executes any pending bindings.
   */
    @Deprecated
  public static ActivityConversationDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityConversationDetailBinding)bind(bindingComponent, view, R.layout.activity_conversation_detail);
  }

            /**
             * Each subclass decides whether setting a variable marks it dirty and asks for a
             * rebind.
             */
            public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
        public abstract void setEquipment(@Nullable EquipmentGet equipment);

}
