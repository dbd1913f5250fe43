/*
 * Binds a ChatBean to the item_chat_1 row by writing the bean's content into messageTx. setData
 * observes the bean at local slot 0 and sets bit 0x1, and a field change reported by the bean sets
 * the same bit through onFieldChange and onChangeData. Each rebind copies and clears the flags
 * under the lock, and then updates messageTx if bit 0x1 or the invalidation bit 0x10 is present.
 * The click listener, position and presenter are stored without setting any bit, so changing them
 * does not redraw the row.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.briroza.robot.R;

public class ItemChat1BindingImpl extends ItemChat1Binding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only head_iv is found by id here, at slot 2.
        sViewsWithIds.put(R.id.head_iv, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemChat1BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: 0 is the root RelativeLayout, 1 messageTx and 2 the head
        // image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChat1BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, used for the ChatBean at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // messageTx's tag is cleared just like the root's, because it is one of the bound views.
        this.messageTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any bits with 0x10, which is within the 0x11 mask that
                // executeBindings checks.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids are 9 for the click listener, 3 for position, 1 for the presenter and 2 for data;
     * unknown ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else if (1 == variableId) {
            setItemP((cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        }
        else if (2 == variableId) {
            setData((cn.briroza.robot.logic.bean.ChatBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
    }
    public void setItemP(@Nullable cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }
    public void setData(@Nullable cn.briroza.robot.logic.bean.ChatBean Data) {
        // Replaces the observed object at slot 0 with the new bean, so its later changes reach
        // onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 2, the id setVariable maps to data, and then requests a rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeData((cn.briroza.robot.logic.bean.ChatBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.briroza.robot.logic.bean.ChatBean ChatBean, int fieldId) {
        // A field id of 0 sets the data bit and returns true; any other field id leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataContent = null;
        cn.briroza.robot.logic.bean.ChatBean data = mData;

        // 0x11 covers the data bit 0x1 and the invalidation bit 0x10.
        if ((dirtyFlags & 0x11L) != 0) {



                // With a null bean, dataContent stays null and messageTx gets null text.
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageTx, dataContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
