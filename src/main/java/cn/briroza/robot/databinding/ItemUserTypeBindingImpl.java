/*
 * Binds the user-type list item: a RelativeLayout root, head and select images, and a name text
 * view that shows data.getUserType().getDesc(). setPosition, setItemP and setData each store their
 * value, OR in their own dirty bit (0x2, 0x4, 0x8), notify the property id and request a rebind,
 * while invalidateAll sets 0x10. executeBindings re-reads the description when 0x8 or 0x10 is set
 * and attaches clickCallback to the root only on a full rebind. A click on the root reaches
 * _internalCallbackOnClick, which reads position, itemP and data at click time and passes them to
 * itemP.onItemClick.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemUserTypeBindingImpl extends ItemUserTypeBinding implements cn.briroza.robot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.briroza.robot.R.id.head_iv, 2);
        // Slot 1, the name text view, has no id entry; slots 2 and 3 hold the head and select
        // images.
        sViewsWithIds.put(cn.briroza.robot.R.id.select_iv, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public ItemUserTypeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemUserTypeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the ListByUserType is stored but never observed, so only the setters
        // can trigger a rebind.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameTx.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new cn.briroza.robot.generated.callback.OnClickListener(this, 1);
        // Runs after clickCallback is assigned, so the full rebind it requests has the listener
        // ready to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, separate from the per-variable bits 0x2, 0x4 and
                // 0x8.
                mDirtyFlags = 0x10L;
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
            setData((cn.briroza.robot.logic.bean.ListByUserType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Only stores the value, and clickCallback never reads mClickListener, so this listener
        // does not receive the root's clicks.
        this.mClickListener = ClickListener;
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // 0x2 is in neither mask used by executeBindings, so a position change alone rewrites
            // no view; the click handler reads mPosition afresh when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItemP(@Nullable cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
        synchronized(this) {
            // 0x4 likewise matches no mask, so a new itemP takes effect only through the click
            // handler's read at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable cn.briroza.robot.logic.bean.ListByUserType Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x8 falls inside the 0x18 mask, so a new data object refreshes the name text on the
            // next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        cn.briroza.robot.logic.bean.ListByUserType data = mData;
        java.lang.String dataUserTypeDesc = null;

        // 0x18 is 0x8 | 0x10. Example: after setData the pending bits include 0x8, and 0x8 & 0x18
        // = 0x8 is non-zero, so the description is recomputed.
        if ((dirtyFlags & 0x18L) != 0) {
                cn.briroza.robot.logic.bean.UserType dataUserType = null;

                if (data != null) {
                    // read data.userType
                    dataUserType = data.getUserType();
                }


                // Both links of the chain are null-checked, so a null data or a null userType
                // leaves the description null for setText.
                if (dataUserType != null) {
                    // read data.userType.desc
                    dataUserTypeDesc = dataUserType.getDesc();
                }
        }
        // Only a full rebind reattaches the listener; data-only passes skip it because the
        // listener object never changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTx, dataUserTypeDesc);
        }
    }
    // callback Impl 1
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        cn.briroza.robot.logic.bean.ListByUserType data = mData;
        // itemP != null
        boolean itemPJavaLangObjectNull = false;



        itemPJavaLangObjectNull = (itemP) != (null);
        // With a null itemP the click is dropped; data and position are passed as they are,
        // including null.
        if (itemPJavaLangObjectNull) {




            itemP.onItemClick(data, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
