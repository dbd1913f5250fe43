/*
 * Declares the typed views and two bindable variables, data and clickListener, for layout
 * activity_set_name, plus static inflate and bind entry points. Overloads that take no component
 * use DataBindingUtil.getDefaultComponent(). Every overload resolves through ViewDataBinding with
 * R.layout.activity_set_name and casts the result to this type. A subclass supplies the views and
 * implements both setters.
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
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.EquipmentGet;

public abstract class ActivitySetNameBinding extends ViewDataBinding {
    @NonNull
    public final EditText name;
    @NonNull
    public final TextView ok;
    /**
     * A view from the layout, separate from the _root passed to super.
     */
    @NonNull
    public final View root;
    /**
     * Both variables are written only by the subclass setters. Their getters return null until a
     * setter has run.
     */
    @Bindable
    protected EquipmentGet mData;
    @Bindable
    protected View.OnClickListener mClickListener;
    protected ActivitySetNameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText name, TextView ok, View root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.ok = ok;
        this.root = root;
    }
    /**
     * Abstract so that the subclass can mark the data dirty and request a rebind along with
     * storing the value.
     */
    public abstract void setData(@Nullable EquipmentGet data);
    @Nullable
    public EquipmentGet getData() {
        return mData;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
    @NonNull
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast fails with ClassCastException if the layout does not yield a binding of this
        // type.
        return (ActivitySetNameBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_set_name, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivitySetNameBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_set_name, null, false, component);
    }
    public static ActivitySetNameBinding bind(@NonNull View view) {
        // For a view already inflated from activity_set_name.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySetNameBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySetNameBinding)bind(component, view, R.layout.activity_set_name);
    }
}
