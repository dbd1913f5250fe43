/*
 * Carries out the conversation detail binding. It maps five view slots: the root, robotName, the
 * toolbar include and the two record layouts. It shows the equipment's midName in robotName.
 * setEquipment stores the value, sets dirty bit 0x4, notifies property 6 and requests a rebind.
 * executeBindings then clears the flags under lock, updates the text only when the equipment or
 * invalidate bit is set, and finally runs the toolbar's bindings. Toolbar changes set bit 0x1
 * through onFieldChange.
 */
package cn.briroza.robot.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.EquipmentGet;

public class ActivityConversationDetailBindingImpl extends ActivityConversationDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 2 holds the included toolbar, and slot 1 (robotName) is found without an id entry
        // in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
                new String[] {"toolbar"},
                new int[] {2},
                new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.record_video_layout, 3);
        sViewsWithIds.put(R.id.record_chat_layout, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    // local field id of the included toolbar binding
    private static final int BINDING_OBSERVABLE_FIELD_0 = 0;

    private long mDirtyFlags = -1L;

    public ActivityConversationDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityConversationDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3, 1 and 2 are passed in the order the base constructor declares
        // recordChatLayout, recordVideoLayout, robotName and toolbarLayout.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            , (ToolbarBinding) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // robotName has now been captured into its field, so its layout tag is cleared.
        this.robotName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-everything bit here; 0x1 marks the toolbar, and 0x4 marks
                // equipment.
                mDirtyFlags = 0x8L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 maps to the click listener and id 6 to equipment; any other id returns false.
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setEquipment((EquipmentGet) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    @Override
    public void setEquipment(@Nullable EquipmentGet Equipment) {
        this.mEquipment = Equipment;
        synchronized(this) {
            // This marks only the equipment bit, so executeBindings updates the text without
            // touching anything else.
            mDirtyFlags |= 0x4L;
        }
        // Observers of property id 6 are told that equipment changed before the rebind is
        // scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case BINDING_OBSERVABLE_FIELD_0 :
                return onChangeToolbarLayout((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarLayout(ToolbarBinding ToolbarLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A whole-object change of the toolbar sets bit 0x1, which triggers the
                        // toolbar pass but not the text update.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String equipmentMidName = null;
        EquipmentGet equipment = mEquipment;

        // 0xc covers the equipment bit 0x4 and the invalidate bit 0x8. For example, after
        // setEquipment the flags are 0x4, and 0x4 & 0xc = 0x4, so the text updates; a toolbar-only
        // 0x1 gives 0 and skips it.
        if ((dirtyFlags & 0xcL) != 0) {



                // If equipment is null, equipmentMidName stays null, and that null is what gets
                // passed to setText.
                if (equipment != null) {
                    // read equipment.midName
                    equipmentMidName = equipment.getMidName();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.robotName, equipmentMidName);
        }
        // Runs after this binding's own updates, so the toolbar binds in the same pass.
        executeBindingsOn(toolbarLayout);
    }
}
