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
import cn.briroza.robot.logic.bean.EquipmentGet;

/**
 * Base binding for the screen shown while a call placed to the robot waits for its answer: the
 * robot's picture and name from equipment, and the hang-up button.
 */
public abstract class ActivityWaitCallBinding extends ViewDataBinding {
    @NonNull
    public final TextView hangup;
    @NonNull
    public final ImageView headIv;
    @NonNull
    public final TextView nameTx;
    // variables
    @Bindable
    protected EquipmentGet mEquipment;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * There is no include here, so there is no contained binding. The subclass passes 0 observed
     * fields.
     */
    protected ActivityWaitCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView hangup
        , ImageView headIv
        , TextView nameTx
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hangup = hangup;
        this.headIv = headIv;
        this.nameTx = nameTx;
    }

    /**
     * The subclass does not observe equipment, so changes inside it show only after this is called
     * again.
     */
    public abstract void setEquipment(@Nullable EquipmentGet equipment);

    @Nullable
    public EquipmentGet getEquipment() {
        return mEquipment;
    }

    /**
     * Listener for the hang-up button. A null listener removes the one set before.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<ActivityWaitCallBinding>inflateInternal(inflater, R.layout.activity_wait_call, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityWaitCallBinding>inflateInternal(inflater, R.layout.activity_wait_call, null, false, component);
    }

    public static ActivityWaitCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWaitCallBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_wait_call; the result is cast to this type.
        return (ActivityWaitCallBinding)bind(component, view, R.layout.activity_wait_call);
    }
}
