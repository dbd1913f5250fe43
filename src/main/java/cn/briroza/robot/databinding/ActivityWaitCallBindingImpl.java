package cn.briroza.robot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;

/**
 * Dirty bits: 0x1 equipment, 0x2 the click listener, 0x4 rebind everything.
 */
public class ActivityWaitCallBindingImpl extends ActivityWaitCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no includes and no id-only views, so every bound view is found by its layout
        // tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityWaitCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWaitCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nothing is observed, so the local field count is 0. Slots follow the layout, not the
        // parameter order: avatar 1, name 2, hang-up 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.hangup.setTag(null);
        this.headIv.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Id 6 sets equipment and id 9 the listener; any other id returns false.
        if (6 == variableId) {
            setEquipment((cn.briroza.robot.logic.bean.EquipmentGet) variable);
        }
        else if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEquipment(@Nullable cn.briroza.robot.logic.bean.EquipmentGet Equipment) {
        // Equipment is stored without registering a listener, so onFieldChange never fires for it.
        this.mEquipment = Equipment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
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
            // Snapshot and clear under the lock, so a setter called during binding is picked up on
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.briroza.robot.logic.bean.EquipmentGet equipment = mEquipment;
        java.lang.String equipmentIcon = null;
        java.lang.String equipmentMidName = null;
        View.OnClickListener clickListener = mClickListener;

        // 0x5 is the equipment or invalidate-all bit. A null equipment leaves both icon and name
        // null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (equipment != null) {
                    // read equipment.Icon
                    equipmentIcon = equipment.getIcon();
                    // read equipment.MidName
                    equipmentMidName = equipment.getMidName();
                }
        }
        // 0x6 is the listener or invalidate-all bit, so an equipment change alone does not touch
        // the listener, and the reverse holds too.
        if ((dirtyFlags & 0x6L) != 0) {
            this.hangup.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Icon and name are written together, on the same 0x5 bits used to read them.
            cn.briroza.robot.utils.GlideUtils.displayCircleImageView(this.headIv, equipmentIcon, getDrawableFromResource(this.headIv, R.drawable.touxiangx));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTx, equipmentMidName);
        }
    }
}
