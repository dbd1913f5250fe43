/*
 * Declares the views and the bindable click listener for the item_other_call layout: a
 * CameraEncodePreview view and a name text. The subclass implements setClickListener;
 * getClickListener returns the stored field. Static inflate and bind overloads supply
 * DataBindingUtil's default component when none is given and pass the item_other_call layout id to
 * ViewDataBinding.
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
import android.widget.TextView;

import cn.briroza.robot.R;

import com.tutk.libTUTKMedia.CameraEncodePreview;

public abstract class ItemOtherCallBinding extends ViewDataBinding {
    @NonNull
    public final CameraEncodePreview encodePreview;
    @NonNull
    public final TextView nameTx;

    /**
     * A protected field so the subclass setter can store it; it is the only bindable variable of
     * this layout.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Both views arrive already located in the inflated layout; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected ItemOtherCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   CameraEncodePreview encodePreview, TextView nameTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.encodePreview = encodePreview;
        this.nameTx = nameTx;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemOtherCallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_other_call, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemOtherCallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_other_call, null, false, bindingComponent);
    }

    public static ItemOtherCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemOtherCallBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The unqualified bind resolves to ViewDataBinding's static bind(Object, View, int), since
        // no overload of this class takes those three arguments.
        return (ItemOtherCallBinding) bind(bindingComponent, view, R.layout.item_other_call);
    }
}
