/*
 * Binds the feedback screen: a root LinearLayout, a commit button, an included toolbar binding and
 * the feedback EditText, spread over four slots. The only variable that changes a view is the
 * click listener, which executeBindings sets on commit. setClickListener sets dirty bit 0x2 and
 * requests a rebind, and toolbar changes set 0x1 through onFieldChange. Each binding pass reads
 * and clears mDirtyFlags under the monitor, then runs the toolbar's own bindings.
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

import cn.briroza.robot.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0, commit at 1, the toolbar include at 2 and feedback_ed at 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"toolbar"},
                new int[] {2},
                new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedback_ed, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    // local field id of the included toolbar binding
    private static final int BINDING_OBSERVABLE_FIELD_0 = 0;

    /**
     * All bits set, so bindings are pending until the constructor's invalidateAll replaces this
     * with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (QMUIRoundButton) bindings[1]
            , (EditText) bindings[3]
            , (ToolbarBinding) bindings[2]
            );
        // commit has no entry in sViewsWithIds and is captured through its tag, which is cleared
        // once the view is held in the field.
        this.commit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit values are 0x1 for the toolbar, 0x2 for the click listener and 0x4 for
                // invalidate-everything.
                mDirtyFlags = 0x4L;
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
        // Id 9 is the click listener; any other id returns false so the caller knows nothing was
        // set.
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners registered for property id 9 are notified before the rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding gets the same lifecycle owner, so its observers follow this screen's
        // lifecycle.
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
                        // A whole-object toolbar change sets only 0x1, which does not reapply the
                        // commit listener.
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
        View.OnClickListener clickListener = mClickListener;

        // 0x6 covers the listener bit 0x2 and the invalidate bit 0x4. For example,
        // setClickListener gives 0x2, and 0x2 & 0x6 = 0x2, so commit gets the listener; a
        // toolbar-only 0x1 gives 0 and skips this step.
        if ((dirtyFlags & 0x6L) != 0) {
            this.commit.setOnClickListener(clickListener);
        }
        // Runs after commit has been updated, so the toolbar's pending bindings finish in the same
        // pass.
        executeBindingsOn(toolbarLayout);
    }
}
