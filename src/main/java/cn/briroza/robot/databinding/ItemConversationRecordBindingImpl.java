/*
 * Binds one conversation record row: a LinearLayout root holding two text views, where the left
 * text shows the record's content and a click on the root goes to an item presenter. Setters store
 * a variable, set its bit in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the object lock and writes only the views they select. The record is observed
 * through updateRegistration, so a whole-record change it reports through onFieldChange sets the
 * same data bit. mCallback1 is built with this object as its listener, and
 * _internalCallbackOnClick reads position, presenter and record at click time.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.briroza.robot.R;

public class ItemConversationRecordBindingImpl extends ItemConversationRecordBinding implements cn.briroza.robot.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only right_text is found by resource id, into slot 2 of the bindings array; slots 0 and
        // 1 are filled from the views' binding tags, which is why those two views get setTag(null)
        // in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_text, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemConversationRecordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: root LinearLayout at 0, left text at 1, right text
        // at 2, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemConversationRecordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed objects, matching the single registration slot 0 that setData
        // uses for the record.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.leftText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.briroza.robot.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x10; since 0x10 matches both the 0x11 text
        // mask and the listener mask, the first pass writes the text and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x10 left by the constructor, counts as a pending
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids map as 9 to the click listener, 3 to position, 1 to the presenter and 2 to the
        // record; any other id returns false and changes nothing.
        if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setItemP((cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        }
        else if (2 == variableId) {
            setData((cn.briroza.robot.logic.bean.ChatRecordBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Only stores the listener: no dirty bit is set and executeBindings does not read it, so
        // the root keeps mCallback1 as its click handler.
        mClickListener = ClickListener;
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Position (0x4) and presenter (0x8) are in no executeBindings mask, so this rebind
            // changes no view; the click callback reads these fields directly.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItemP(@Nullable cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable cn.briroza.robot.logic.bean.ChatRecordBean Data) {
        // Moves observer slot 0 to the new record before storing it, so later change reports from
        // it arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the record; other slots report no change.
            case 0 :
                return onChangeData((cn.briroza.robot.logic.bean.ChatRecordBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.briroza.robot.logic.bean.ChatRecordBean Data, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole record changed and marks the data bit; any other field id
            // returns false because the row only reads content.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        java.lang.String dataContent = null;
        cn.briroza.robot.logic.bean.ChatRecordBean data = mData;

        // 0x11 is data (0x1) or full invalidation (0x10). Example: after setData only, dirty is
        // 0x1; 0x1 & 0x11 is nonzero so the text is rewritten, while 0x1 & 0x10 is zero so the
        // listener is left alone.
        if ((dirtyFlags & 0x11L) != 0) {



                // A null record leaves dataContent null, and that null is passed to the left text.
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftText, dataContent);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        cn.briroza.robot.logic.bean.ChatRecordBean data = mData;
        // itemP != null
        boolean itemPJavaLangObjectNull = false;



        // Without a presenter the click is dropped; data and position are passed exactly as read,
        // either possibly null.
        itemPJavaLangObjectNull = (itemP) != (null);
        if (itemPJavaLangObjectNull) {


            itemP.onItemClick(data, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 2 (0x4L): position
        flag 3 (0x8L): itemP
        flag 4 (0x10L): null
    flag mapping end*/
}
