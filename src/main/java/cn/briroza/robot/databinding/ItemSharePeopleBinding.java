/*
 * Declares the binding type for the item_share_people layout. It holds four bindable variables
 * (clickListener, data, itemP, position), public references to the delete and head image views,
 * and static factories. The inflate and bind overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which pass
 * R.layout.item_share_people to the ViewDataBinding entry points. The setters are abstract, so
 * whether a change marks views dirty or triggers a rebind is decided by the concrete subclass,
 * while the getters return whatever it last stored.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.briroza.robot.logic.bean.UserBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemSharePeopleBinding extends android.databinding.ViewDataBinding {

    // variables
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected UserBean mData;
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected Integer mPosition;

    /**
     * The subclass passes the views it found and its local field count, which ViewDataBinding uses
     * as the number of observed-object slots.
     */
    protected ItemSharePeopleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView delete
        , ImageView headIv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.headIv = headIv;
    }
    //getters
    @Nullable
    public View.OnClickListener getClickListener() {
        // Null until the matching setter has stored a listener.
        return mClickListener;
    }
    @Nullable
    public UserBean getData() {
        // Returns the bean last passed to setData, or null before that.
        return mData;
    }
    @Nullable
    public BaseItemPresenter getItemP() {
        return mItemP;
    }
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }
    //setters
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public abstract void setData(@Nullable UserBean Data);
    public abstract void setItemP(@Nullable BaseItemPresenter ItemP);
    public abstract void setPosition(@Nullable Integer Position);
    /**
     * Set once in the constructor from the subclass's bindings array and never reassigned.
     */
    public final @NonNull ImageView delete;
    public final @NonNull ImageView headIv;

    //binding methods
    @NonNull
    public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, which may be null when none has been installed.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for the inflated view.
        return android.databinding.ViewDataBinding.<ItemSharePeopleBinding>inflateInternal(inflater, cn.briroza.robot.R.layout.item_share_people, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns an unattached view, and LayoutInflater
        // then ignores the root element's layout params.
        return android.databinding.ViewDataBinding.<ItemSharePeopleBinding>inflateInternal(inflater, cn.briroza.robot.R.layout.item_share_people, null, false, component);
    }
    public static ItemSharePeopleBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("deprecation")
    @Deprecated
    public static ItemSharePeopleBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding the lookup builds for this already-inflated view, so
        // the view should come from item_share_people.
        return (ItemSharePeopleBinding)bind(component, view, cn.briroza.robot.R.layout.item_share_people);
    }
}
