/*
 * Declares the binding type for the item_chat_1 layout. It exposes a head image view and a message
 * text view, and holds the position, item presenter, ChatBean and click listener as bindable
 * fields. The setters are abstract, so a subclass decides which of these changes refresh the row.
 * inflate creates a fresh view tree from item_chat_1 with its binding, and bind attaches a binding
 * to an already inflated view. The overloads without a component supply DataBindingUtil's default
 * component and pass on to the deprecated overloads, which make the call.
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
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.ChatBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemChat1Binding extends ViewDataBinding {
    /**
     * Public and assigned once; the binding never writes to this image view.
     */
    @NonNull
    public final ImageView headIv;
    /**
     * Public, but the subclass also writes the chat content into it, so text set directly by a
     * caller is overwritten on the next data rebind.
     */
    @NonNull
    public final TextView messageTx;
    /**
     * Protected so the concrete setters can store values here; the getters just return them.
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
     * Both views come from the subclass's bindings array; _localFieldCount sizes the set of
     * observable registrations.
     */
    protected ItemChat1Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headIv, TextView messageTx
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headIv = headIv;
        this.messageTx = messageTx;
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
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through to inflating item_chat_1.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemChat1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_1, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemChat1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_1, null, false, bindingComponent);
    }
    public static ItemChat1Binding bind(@NonNull View view) {
        // The result is cast to this type, so the view has to come from item_chat_1.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChat1Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemChat1Binding)bind(bindingComponent, view, R.layout.item_chat_1);
    }
}
