/*
 * Binds one device row: the device text shows the device's midName, and clicks and long clicks on
 * the row container go to an item presenter. Setters store each variable, set its bit in
 * mDirtyFlags and request a rebind; executeBindings takes and clears the bits under the object
 * lock and writes only what they select. The device is observed through slot 0, so a whole-object
 * change or a change reported for field 7 sets a bit that makes the text be read again. Both
 * listeners are created once in the constructor with this object as their target and attached only
 * on a full invalidation.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.briroza.robot.R;

public class ItemDeviceBindingImpl extends ItemDeviceBinding implements cn.briroza.robot.generated.callback.OnLongClickListener.Listener, cn.briroza.robot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // device_iv and swith_btn are found by id into slots 2 and 3; the row container (slot 0)
        // and the device text (slot 1) come from binding tags, hence their setTag(null) below.
        sViewsWithIds.put(R.id.device_iv, 2);
        sViewsWithIds.put(R.id.swith_btn, 3);
    }

    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemDeviceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: container 0, text 1, image 2, switch button 3; the private constructor hands
        // them to the base class in the order image, text, container, button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemDeviceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed object: the device registered by setData at slot 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[3]
        );
        this.deviceTx.setTag(null);
        this.itemView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new cn.briroza.robot.generated.callback.OnLongClickListener(this, 2);
        mCallback2 = new cn.briroza.robot.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in both the text mask 0x19 and the listener mask, so the first pass after
            // construction writes the text and attaches both listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids: 3 position, 1 presenter, 2 device; unknown ids return false without side
        // effects.
        if (3 == variableId) {
            setPosition((java.lang.Integer) variable);
        } else if (1 == variableId) {
            setItemP((cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        } else if (2 == variableId) {
            setData((cn.briroza.robot.logic.bean.DeviceBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized (this) {
            // Position (0x2) and presenter (0x4) are in no executeBindings mask; the callbacks
            // read these fields when the event fires, so this rebind updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setItemP(@Nullable cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable cn.briroza.robot.logic.bean.DeviceBean Data) {
        // Moves observer slot 0 to the new device before the field is stored, so change reports
        // from the previous device no longer reach onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((cn.briroza.robot.logic.bean.DeviceBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(cn.briroza.robot.logic.bean.DeviceBean Data, int fieldId) {
        // Field id 0 (whole object) sets the data bit 0x1 and field id 7 sets bit 0x8; any other
        // field returns false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 7: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        java.lang.String dataMidName = null;
        cn.briroza.robot.logic.bean.DeviceBean data = mData;

        // 0x19 is 0x1 | 0x8 | 0x10. Example: the device reports field 7, dirty becomes 0x8, 0x8 &
        // 0x19 is 0x8 so midName is read and written again, while 0x8 & 0x10 is zero and the
        // listeners stay as they are.
        if ((dirtyFlags & 0x19L) != 0) {


            // A null device leaves the text value null.
            if (data != null) {
                // read data.midName
                dataMidName = data.getMidName();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceTx, dataMidName);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached once per full invalidation; the listeners read position, presenter and
            // device when they fire, so changes to those need no reattachment.
            this.itemView.setOnClickListener(mCallback2);
            this.itemView.setOnLongClickListener(mCallback3);
        }
    }

    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        cn.briroza.robot.logic.bean.DeviceBean data = mData;
        // itemP != null
        boolean itemPJavaLangObjectNull = false;


        // Without a presenter the long click returns false, telling Android the event was not
        // consumed; otherwise the presenter's result decides.
        itemPJavaLangObjectNull = (itemP) != (null);
        if (itemPJavaLangObjectNull) {
            // Position is unboxed to int here, while the click path passes the Integer as is.
            return itemP.onItemLongClick(data, position.intValue());
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        cn.briroza.robot.logic.bean.DeviceBean data = mData;
        // itemP != null
        boolean itemPJavaLangObjectNull = false;


        // Without a presenter the click is ignored.
        itemPJavaLangObjectNull = (itemP) != (null);
        if (itemPJavaLangObjectNull) {


            itemP.onItemClick(data, position);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): position
        flag 2 (0x4L): itemP
        flag 3 (0x8L): data field 7
        flag 4 (0x10L): null
    flag mapping end*/
}
