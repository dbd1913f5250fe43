package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.UserBean;

/**
 * Base binding for the personal page: the avatar, the name, mobile and identity texts of a
 * UserBean, and the included toolbar.
 */
public abstract class ActivityPersonalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView headIv;
    @NonNull
    public final TextView mobileTx;
    @NonNull
    public final TextView nameTx;
    @NonNull
    public final TextView shenfenTx;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    // variables
    @Bindable
    protected UserBean mUserBean;

    /**
     * _localFieldCount counts observed objects. The subclass passes 2: the user bean and the
     * toolbar.
     */
    protected ActivityPersonalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headIv
        , TextView mobileTx
        , TextView nameTx
        , TextView shenfenTx
        , ToolbarBinding ToolbarLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headIv = headIv;
        this.mobileTx = mobileTx;
        this.nameTx = nameTx;
        this.shenfenTx = shenfenTx;
        this.toolbarLayout = ToolbarLayout;
        // Ties the toolbar to this binding, so its rebinds run as part of this one.
        setContainedBinding(this.toolbarLayout);
    }

    @Nullable
    public UserBean getUserBean() {
        return mUserBean;
    }

    /**
     * The subclass also listens to the bean, so later changes inside it rebind the texts without
     * calling this again.
     */
    public abstract void setUserBean(@Nullable UserBean userBean);

    @NonNull
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. With attachToRoot false, root only supplies layout parameters
        // for the inflated view.
        return ViewDataBinding.<ActivityPersonalBinding>inflateInternal(inflater, R.layout.activity_personal, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPersonalBinding>inflateInternal(inflater, R.layout.activity_personal, null, false, component);
    }

    public static ActivityPersonalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPersonalBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_personal; the result is cast to this type.
        return (ActivityPersonalBinding) bind(component, view, R.layout.activity_personal);
    }
}
