/*
 * Binds the share-people list item: a RelativeLayout root with a mobile TextView, a head image and
 * a delete image. Of the four variables only data reaches the views. setData registers the
 * UserBean as observed local field 0, sets dirty bit 0x1 and requests a rebind, and onChangeData
 * later sets 0x1 or 0x10 when the bean reports a whole-object or mobile change. executeBindings
 * takes the bits under the lock and, when any of 0x1, 0x10 or the full-rebind bit 0x20 is set,
 * copies data.getMobile() into the mobile text view. The other three setters only store their
 * value.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemSharePeopleBindingImpl extends ItemSharePeopleBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.briroza.robot.R.id.head_iv, 2);
        // Slots 2 and 3 hold the two image views; slot 1, the mobile text view, has no id entry
        // here.
        sViewsWithIds.put(cn.briroza.robot.R.id.delete, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView mobileTx;

    public ItemSharePeopleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, mobile text view, head image and delete image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSharePeopleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the UserBean observed through updateRegistration in setData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileTx = (android.widget.TextView) bindings[1];
        // mobileTx stays private because only executeBindings writes to it.
        this.mobileTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies above the data bit (0x1) and the mobile bit (0x10), and the 0x31 mask
                // in executeBindings includes it, so a full rebind refreshes the text.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id outside 9, 3, 1 and 2, so an unknown variable is reported as
        // not applied.
        boolean variableSet = true;
        // binding ids: 9 clickListener, 3 position, 1 itemP, 2 data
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
            setData((cn.briroza.robot.logic.bean.UserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // This setter and the next two store the value without a dirty bit, notification or rebind
        // request, so changing them alone leaves the views as they are.
        this.mClickListener = ClickListener;
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    @Override
    public void setItemP(@Nullable cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }
    @Override
    public void setData(@Nullable cn.briroza.robot.logic.bean.UserBean Data) {
        // updateRegistration moves observation from any earlier bean to this one, or drops it for
        // null, so onChangeData hears later changes only from the current bean.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 is the data variable, matching the id handled in setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; returning false for anything else means no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeData((cn.briroza.robot.logic.bean.UserBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.briroza.robot.logic.bean.UserBean Data, int fieldId) {
        // Returning true tells the caller a rebind is needed; field ids other than 0 and 5 return
        // false and change nothing.
        switch (fieldId) {
            // whole object changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // mobile property changed
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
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
        java.lang.String dataMobile = null;
        cn.briroza.robot.logic.bean.UserBean data = mData;

        // 0x31 is 0x1 | 0x10 | 0x20. Example: a mobile change sets 0x10, and 0x10 & 0x31 = 0x10 is
        // non-zero, so the mobile is read again.
        if ((dirtyFlags & 0x31L) != 0) {


                // With a null bean dataMobile stays null, and null is what setText receives.
                if (data != null) {
                    // read data.mobile
                    dataMobile = data.getMobile();
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobileTx, dataMobile);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
