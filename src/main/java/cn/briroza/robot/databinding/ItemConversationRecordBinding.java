/*
 * Declares the binding type for the item_conversation_record layout. It exposes a left and a right
 * text view and holds the position, item presenter, ChatRecordBean and click listener as bindable
 * fields. The setters are abstract, leaving a subclass to decide how each value reaches the views.
 * The static inflate methods create a new tree from item_conversation_record together with its
 * binding, and bind wraps a view that was already inflated from it. The overloads without a
 * component look up DataBindingUtil's default component and delegate to the deprecated overloads
 * that carry the component.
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
import cn.briroza.robot.logic.bean.ChatRecordBean;
import cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter;

public abstract class ItemConversationRecordBinding extends ViewDataBinding {
    /**
     * Public and assigned once in the constructor; nothing in this type writes to it.
     */
    @NonNull
    public final TextView leftText;
    /**
     * Like leftText, this is set only in the constructor and is open to callers.
     */
    @NonNull
    public final TextView rightText;
    /**
     * Protected so that subclass setters can store the values; the getters return them unchanged.
     */
    @Bindable
    protected Integer mPosition;
    @Bindable
    protected BaseItemPresenter mItemP;
    /**
     * Typed as ChatRecordBean, so setVariable in a subclass has to cast the data variable to this
     * type.
     */
    @Bindable
    protected ChatRecordBean mData;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The two text views arrive from the subclass constructor; _localFieldCount is how many
     * observable objects the subclass may register.
     */
    protected ItemConversationRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView leftText, TextView rightText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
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
    public abstract void setData(@Nullable ChatRecordBean Data);
    @Nullable
    public ChatRecordBean getData() {
        return mData;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot go unchanged to the inflation of item_conversation_record.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemConversationRecordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_conversation_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemConversationRecordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_conversation_record, null, false, bindingComponent);
    }
    public static ItemConversationRecordBinding bind(@NonNull View view) {
        // The view has to come from item_conversation_record, because the result is cast to this
        // type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemConversationRecordBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemConversationRecordBinding)bind(bindingComponent, view, R.layout.item_conversation_record);
    }
}
