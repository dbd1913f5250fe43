/*
 * Declares the typed binding for the activity_register layout. It holds nine view references,
 * including a nested ToolbarBinding for the included toolbar, and one bindable click listener.
 * Static inflate and bind methods create or attach an instance from the layout resource and cast
 * the result back to this type. The listener is stored only through the abstract setter, so a
 * concrete subclass decides how it reaches the views.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout activityRegister;
    @NonNull
    public final TextView getVerifyCode;
    @NonNull
    public final RelativeLayout login;
    @NonNull
    public final EditText mobile;
    @NonNull
    public final EditText password;
    @NonNull
    public final TextView privacyProtocol;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    @NonNull
    public final TextView userProtocol;
    @NonNull
    public final EditText verifyCodeEt;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayout activityRegister, TextView getVerifyCode, RelativeLayout login,
                                      EditText mobile, EditText password, TextView privacyProtocol,
                                      ToolbarBinding toolbarLayout, TextView userProtocol, EditText verifyCodeEt) {
        // The local field count tells the base class how many observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityRegister = activityRegister;
        this.getVerifyCode = getVerifyCode;
        this.login = login;
        this.mobile = mobile;
        this.password = password;
        this.privacyProtocol = privacyProtocol;
        this.toolbarLayout = toolbarLayout;
        // Registers the toolbar as a child binding of this one; it runs after the field assignment
        // so the stored reference is what gets registered.
        setContainedBinding(this.toolbarLayout);
        this.userProtocol = userProtocol;
        this.verifyCodeEt = verifyCodeEt;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the deprecated overload below does the actual
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.activity_register; the cast holds only because that
        // layout yields this binding type.
        return (ActivityRegisterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // the caller must add it.
        return (ActivityRegisterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, null, false, bindingComponent);
    }

    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Delegates to the inherited static bind with this layout id, so the view must be the root
        // of an activity_register layout for the cast to hold.
        return (ActivityRegisterBinding) bind(bindingComponent, view, R.layout.activity_register);
    }
}
