/*
 * Implements the register binding. It maps the inflated views into numbered slots, tracks pending
 * work in a bit mask, and pushes one shared click listener to four clickable views. Setting the
 * listener or invalidating sets bits and requests a rebind. executeBindings later reads and clears
 * the mask under the lock, applies the listener when needed, and then runs the included toolbar
 * binding's own pending work. Changes reported by the toolbar binding arrive through onFieldChange
 * as local field 0.
 */
package cn.briroza.robot.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots in all: slot 0 is the root, which includes the toolbar layout into slot 5;
        // slots 1 to 4 are tagged views, and slots 6 to 8 are found by id through the map below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{5}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mobile, 6);
        sViewsWithIds.put(R.id.verify_code_et, 7);
        sViewsWithIds.put(R.id.password, 8);
    }

    /**
     * Bits: 0x1 means the toolbar changed, 0x2 the listener changed, and 0x4 everything is
     * invalid. Starting at -1 marks every bit until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (RelativeLayout) bindings[4]
                , (EditText) bindings[6]
                , (EditText) bindings[8]
                , (TextView) bindings[3]
                , (ToolbarBinding) bindings[5]
                , (TextView) bindings[2]
                , (EditText) bindings[7]
        );
        // Clears the binding tags on the views in slots 0 to 4 once they are mapped; the id-mapped
        // views in slots 6 to 8 carry no such tag.
        this.activityRegister.setTag(null);
        this.getVerifyCode.setTag(null);
        this.login.setTag(null);
        this.privacyProtocol.setTag(null);
        this.userProtocol.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by the all-invalid bit
            // alone.
            mDirtyFlags = 0x4L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar binding also counts as pending here.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is the generated id of the clickListener variable
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports property 9, the listener's id, to observers before scheduling the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included toolbar binding follows the same lifecycle.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the toolbar binding, the only observed field given the count of
                // 1 passed to super.
                return onChangeToolbarLayout((ToolbarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarLayout(ToolbarBinding ToolbarLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only field id 0 from the toolbar marks this binding dirty; returning true
                    // asks for a rebind, while any other id returns false.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener clickListener = mClickListener;

        // Mask 0x6 covers the listener and all-invalid bits. For example, after setClickListener
        // the flags are 0x2, and 0x2 & 0x6 = 0x2, so the listener is applied. If only the toolbar
        // changed, 0x1 & 0x6 = 0, and these views are left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.getVerifyCode.setOnClickListener(clickListener);
            this.login.setOnClickListener(clickListener);
            this.privacyProtocol.setOnClickListener(clickListener);
            this.userProtocol.setOnClickListener(clickListener);
        }
        // Runs the toolbar binding's pending work after this binding's own views are updated.
        executeBindingsOn(toolbarLayout);
    }
}
