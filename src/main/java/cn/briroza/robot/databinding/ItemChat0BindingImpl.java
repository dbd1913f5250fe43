/*
 * Binds a ChatBean to the item_chat_0 row by putting the bean's content into the text view at slot
 * 1; the head image is exposed but never written. setData registers the bean as an observable at
 * local slot 0. A later change reported by the bean then reaches onFieldChange and onChangeData,
 * which set the same 0x1 bit that setData sets. executeBindings clears the flags under the lock
 * and reads the content when bit 0x1 or the invalidation bit 0x10 is set. Position, presenter and
 * click listener are only stored and never trigger a rebind.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.briroza.robot.R;

public class ItemChat0BindingImpl extends ItemChat0Binding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the head image is located by id here, and it goes into slot 2.
        sViewsWithIds.put(R.id.head_iv, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemChat0BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: 0 is the root RelativeLayout, 1 the content text and 2 the
        // head image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChat0BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, slot 0, which holds the ChatBean registered in setData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x10, which the 0x11 mask in executeBindings still
                // catches.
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
     * Ids are 9 for the click listener, 3 for position, 1 for the presenter and 2 for data; any
     * other id returns false.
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
        // Swaps the object observed at slot 0 for the new bean before storing it, so later changes
        // from the new bean reach onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is the same data id that setVariable uses.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other slot returns false and causes no redraw.
        switch (localFieldId) {
            case 0 :
                return onChangeData((cn.briroza.robot.logic.bean.ChatBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.briroza.robot.logic.bean.ChatBean ChatBean, int fieldId) {
        // Only field id 0 marks the data dirty and returns true to report that the views are
        // affected; any other field id is ignored.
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
        // Snapshotting and zeroing the flags under the lock keeps a bit set during this pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.briroza.robot.logic.bean.ChatBean data = mData;
        java.lang.String dataContent = null;

        // 0x11 is the data bit 0x1 plus the invalidation bit 0x10.
        if ((dirtyFlags & 0x11L) != 0) {



                // A null bean leaves the content null, so the text view is set to null.
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
