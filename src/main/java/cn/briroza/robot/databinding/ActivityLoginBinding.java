/*
 * Declares the typed handle for the login layout. It holds six views: the login container, the
 * mobile and verification code inputs, the register text and two image buttons. It also declares
 * one bindable click listener, whose setter the subclass implements. Every static inflate and bind
 * overload resolves to R.layout.activity_login, and the overloads without a component argument use
 * DataBindingUtil's default component. There is no included layout, so no contained binding is
 * registered.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;

/**
 * Holds the view references that the subclass pulls from the mapped slot array.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout login;
    @NonNull
    public final EditText mobile;
    @NonNull
    public final ImageView qqBtn;
    @NonNull
    public final TextView register;
    @NonNull
    public final EditText verifyCodeEt;
    @NonNull
    public final ImageView wechatBtn;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The view parameters are stored in the order given, and the subclass must pass its slots in
     * this same order.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout login
        , EditText mobile
        , ImageView qqBtn
        , TextView register
        , EditText verifyCodeEt
        , ImageView wechatBtn
        ) {
        // The subclass passes 0 as _localFieldCount, since it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.login = login;
        this.mobile = mobile;
        this.qqBtn = qqBtn;
        this.register = register;
        this.verifyCodeEt = verifyCodeEt;
        this.wechatBtn = wechatBtn;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

        /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This goes through the two-argument overload with a null parent and false, so the view is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Fixes the layout id, so every inflate overload produces the login layout.
    return (ActivityLoginBinding) inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates and binds the layout for a type-safe generated view.
   */
    @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivityLoginBinding) inflateInternal(inflater, R.layout.activity_login, null, false, bindingComponent);
  }
  /**
   * Binds a view to its variables and executes any pending bindings.
   */
    public static ActivityLoginBinding bind(@NonNull View view) {
    // For a view already inflated from the login layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Binds a view to its variables and executes any pending bindings.
   */
    @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityLoginBinding)bind(bindingComponent, view, R.layout.activity_login);
  }

            /**
             * The subclass marks the binding dirty and asks for a rebind when this is set.
             */
            public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
