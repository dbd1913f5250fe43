/*
 * Declares the binding type for the item_chat_0 layout. It exposes the head image view and holds
 * the position, item presenter, ChatBean and click listener as bindable fields. Their setters are
 * left to a subclass, which decides which changes redraw the row. The static inflate methods build
 * a new view tree from item_chat_0 and return its binding, while bind wraps a view that already
 * exists. The overloads without a component argument fetch DataBindingUtil's default component and
 * delegate to the deprecated overloads, which do the actual work.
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
import android.widget.ImageView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.ChatBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemChat0Binding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and public so callers can reach the image view; the binding
     * itself never writes to it.
     */
    @NonNull
    public final ImageView headIv;
    /**
     * These fields are protected so the concrete setters can write them; the getters below only
     * read them back.
     */
    @Bindable
    protected Integer mPosition;
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected ChatBean mData;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * _localFieldCount tells the base class how many observable objects the subclass may register.
     */
    protected ItemChat0Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headIv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headIv = headIv;
    }
    public abstract void setPosition(@Nullable Integer Position);
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }
    public abstract void setItemP(@Nullable BaseItemPresenter ItemP);
    @Nullable
    public BaseItemPresenter getItemP() {
        return mItemP;
    }
    public abstract void setData(@Nullable ChatBean Data);
    @Nullable
    public ChatBean getData() {
        return mData;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemChat0Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are passed through unchanged to the inflation of item_chat_0.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChat0Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemChat0Binding) ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_0, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemChat0Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChat0Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemChat0Binding) ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_0, null, false, bindingComponent);
    }
    public static ItemChat0Binding bind(@NonNull View view) {
        // The view must come from item_chat_0, because the result is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChat0Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemChat0Binding)bind(bindingComponent, view, R.layout.item_chat_0);
    }
}
