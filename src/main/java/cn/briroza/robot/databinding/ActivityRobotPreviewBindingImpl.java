/*
 * Binds the robot preview screen's views to one shared click handler. The constructor fills a
 * 24-slot array with mapBindings and passes the slots to ActivityRobotPreviewBinding in that
 * class's parameter order. It then clears the binding tags, attaches itself to the root and
 * schedules a first pass. setClickListener and setVariable store the listener, set bit 0x1 and
 * request a rebind. invalidateAll sets bit 0x2. executeBindings copies the bits and clears them
 * under the lock, then sets the listener on four views if either bit was set.
 */
package cn.briroza.robot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.briroza.robot.R;

public class ActivityRobotPreviewBindingImpl extends ActivityRobotPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids take slots 5–23. Slots 0–4 hold the root and the four tagged views that
        // receive the listener.
        sViewsWithIds.put(R.id.rl_rtc_videos, 5);
        sViewsWithIds.put(R.id.decode_preview, 6);
        sViewsWithIds.put(R.id.btn_layout, 7);
        sViewsWithIds.put(R.id.head_layout, 8);
        sViewsWithIds.put(R.id.head_controll_center, 9);
        sViewsWithIds.put(R.id.head_controll_up, 10);
        sViewsWithIds.put(R.id.head_controll_left, 11);
        sViewsWithIds.put(R.id.head_controll_right, 12);
        sViewsWithIds.put(R.id.head_controll_down, 13);
        sViewsWithIds.put(R.id.feet_layout, 14);
        sViewsWithIds.put(R.id.feet_controll_center, 15);
        sViewsWithIds.put(R.id.feet_controll_up, 16);
        sViewsWithIds.put(R.id.feet_controll_left, 17);
        sViewsWithIds.put(R.id.feet_controll_right, 18);
        sViewsWithIds.put(R.id.feet_controll_down, 19);
        sViewsWithIds.put(R.id.record_time_layout, 20);
        sViewsWithIds.put(R.id.record_time_tx, 21);
        sViewsWithIds.put(R.id.title_bar, 22);
        sViewsWithIds.put(R.id.preview_center_loading, 23);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityRobotPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the highest slot, 23 for the loading indicator, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityRobotPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots line up with the base class's alphabetical parameters. For example, audioCall
        // gets slot 2, recordVideoIv slot 1, takePhoto slot 3 and swithBtn slot 4, which are the
        // tagged slots 1–4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.tutk.libTUTKMedia.CameraDecodePreview) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (cn.briroza.xframework.core.weiget.TitleBar) bindings[22]
            );
        // Clears the tags of those four views and of the root, now that mapBindings has captured
        // them.
        this.audioCall.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recordVideoIv.setTag(null);
        this.swithBtn.setTag(null);
        this.takePhoto.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial value of mDirtyFlags with 0x2 and schedules the first
        // pass. That pass runs even if no listener is ever set, and then applies null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask that executeBindings tests, so this alone
                // reapplies the listener.
                mDirtyFlags = 0x2L;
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
        // Only id 9 is accepted, the same id that setClickListener notifies. Other ids return
        // false. A value for id 9 that is not an OnClickListener throws ClassCastException.
        if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The order is: store the listener, set bit 0x1, notify observers of property 9, then
        // request a pass. The pass reads the field only after clearing the bits, so it picks up
        // this value.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields and nothing can dirty the
        // binding through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the bits under the lock means a listener set during this pass sets its bit
        // again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Example: flags 0x1 give 0x1 & 0x3 = 1, which rebinds. Flags 0x2 give 2, which also
        // rebinds. Flags 0 skip the views.
        if ((dirtyFlags & 0x3L) != 0) {

            // Only these four views get the listener. The head and feet controls, the title bar
            // and the other views are not wired by this binding.
            this.audioCall.setOnClickListener(clickListener);
            this.recordVideoIv.setOnClickListener(clickListener);
            this.swithBtn.setOnClickListener(clickListener);
            this.takePhoto.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
