/*
 * Binds the robot control screen's views to one shared click handler. Construction lays the view
 * tree out into a 54-slot array with mapBindings, hands the slots to the base class, clears the
 * binding tags, attaches this binding to the root view and schedules a first pass.
 * setClickListener (also reachable through setVariable) stores the listener, sets a dirty bit and
 * requests a rebind. executeBindings then copies the bits and clears them under the lock, and
 * pushes the listener onto every clickable view. The bits live in mDirtyFlags: bit 0x1 means the
 * listener changed, and bit 0x2 means everything is invalid.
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

public class ActivityRobotMindBindingImpl extends ActivityRobotMindBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view that has an id to its slot in the bindings array. Only slots 18–53 are
        // used, which leaves slots 0–17 for the root and the tagged views that the binding writes
        // to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.robotmind, 18);
        sViewsWithIds.put(R.id.rl_rtc_videos, 19);
        sViewsWithIds.put(R.id.decode_preview, 20);
        sViewsWithIds.put(R.id.status, 21);
        sViewsWithIds.put(R.id.bb_text, 22);
        sViewsWithIds.put(R.id.bb_line, 23);
        sViewsWithIds.put(R.id.mon_text, 24);
        sViewsWithIds.put(R.id.monitor_line, 25);
        sViewsWithIds.put(R.id.monitor, 26);
        sViewsWithIds.put(R.id.head_layout, 27);
        sViewsWithIds.put(R.id.feet_layout, 28);
        sViewsWithIds.put(R.id.nocontrol, 29);
        sViewsWithIds.put(R.id.nocontrol_iv, 30);
        sViewsWithIds.put(R.id.refreshLayout, 31);
        sViewsWithIds.put(R.id.msg_recycle_view, 32);
        sViewsWithIds.put(R.id.bb_bottom, 33);
        sViewsWithIds.put(R.id.input_text, 34);
        sViewsWithIds.put(R.id.send, 35);
        sViewsWithIds.put(R.id.robotmonitor, 36);
        sViewsWithIds.put(R.id.rl_rtc_videos1, 37);
        sViewsWithIds.put(R.id.decode_preview2, 38);
        sViewsWithIds.put(R.id.btn_layout, 39);
        sViewsWithIds.put(R.id.head_layout1, 40);
        sViewsWithIds.put(R.id.head_controll_up1, 41);
        sViewsWithIds.put(R.id.head_controll_left1, 42);
        sViewsWithIds.put(R.id.head_controll_right1, 43);
        sViewsWithIds.put(R.id.head_controll_down1, 44);
        sViewsWithIds.put(R.id.feet_layout1, 45);
        sViewsWithIds.put(R.id.feet_controll_center1, 46);
        sViewsWithIds.put(R.id.feet_controll_up1, 47);
        sViewsWithIds.put(R.id.feet_controll_left1, 48);
        sViewsWithIds.put(R.id.feet_controll_right1, 49);
        sViewsWithIds.put(R.id.feet_controll_down1, 50);
        sViewsWithIds.put(R.id.record_time_layout, 51);
        sViewsWithIds.put(R.id.record_time_tx, 52);
        sViewsWithIds.put(R.id.title_bar, 53);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityRobotMindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 54 is the array length: one past the highest slot, 53, which the title bar uses.
        // mapBindings walks the tree from root and fills each slot, tagged views by their tag and
        // the others through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private ActivityRobotMindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is one slot cast to the type the base constructor expects at that
        // position. If the layout and these casts disagree, construction fails with
        // ClassCastException. For example, R.id.send maps to slot 35 above, and slot 35 is cast to
        // Button here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[39]
            , (com.tutk.libTUTKMedia.CameraDecodePreview) bindings[20]
            , (com.tutk.libTUTKMedia.CameraDecodePreview) bindings[38]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.EditText) bindings[34]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[25]
            , (android.support.v7.widget.RecyclerView) bindings[32]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ImageView) bindings[14]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.Button) bindings[35]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[15]
            , (cn.briroza.xframework.core.weiget.TitleBar) bindings[53]
            );
        // The tags were only there so that mapBindings could find these views. They are reset to
        // null once captured. The 17 views cleared here plus the root at slot 0 account for slots
        // 0–17.
        this.bbLayout.setTag(null);
        this.feetControllDown.setTag(null);
        this.feetControllLeft.setTag(null);
        this.feetControllRight.setTag(null);
        this.feetControllUp.setTag(null);
        this.headControllCenter.setTag(null);
        this.headControllCenter1.setTag(null);
        this.headControllDown.setTag(null);
        this.headControllLeft.setTag(null);
        this.headControllRight.setTag(null);
        this.headControllUp.setTag(null);
        this.ivBack.setTag(null);
        this.ivBack1.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.monitorLayout.setTag(null);
        this.recordVideoIv.setTag(null);
        this.sizeUp.setTag(null);
        this.takePhoto.setTag(null);
        // Stores this binding on the root view so that the binding can be looked up from the root
        // later.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x2 and schedules the first
        // pass. Views therefore get the current listener even if setClickListener is never called;
        // in that case the listener is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "invalidate all" bit. executeBindings tests the mask 0x3, so this bit
                // alone rebinds every listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass has been requested but has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the only variable id this binding accepts. Any other id returns false and changes
        // nothing. A value for id 9 that is not an OnClickListener throws ClassCastException at
        // the cast.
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
        // The field is written before the bit is set. The later pass reads mClickListener only
        // after it clears the bits, so it always sees this value or a newer one.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count passed to super is 0.
        // Field changes therefore never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A setClickListener call made while this
        // pass is running sets its bit again and triggers another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Worked cases: after only setClickListener, 0x1 & 0x3 = 0x1, so the views are rebound.
        // After invalidateAll, 0x2 & 0x3 = 0x2, so they are rebound. With no bits set, the result
        // is 0 and nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {

            // All 17 views receive the same listener object. The handler must tell them apart by
            // the View it is given. A null listener removes any handler set earlier.
            this.bbLayout.setOnClickListener(clickListener);
            this.feetControllDown.setOnClickListener(clickListener);
            this.feetControllLeft.setOnClickListener(clickListener);
            this.feetControllRight.setOnClickListener(clickListener);
            this.feetControllUp.setOnClickListener(clickListener);
            this.headControllCenter.setOnClickListener(clickListener);
            this.headControllCenter1.setOnClickListener(clickListener);
            this.headControllDown.setOnClickListener(clickListener);
            this.headControllLeft.setOnClickListener(clickListener);
            this.headControllRight.setOnClickListener(clickListener);
            this.headControllUp.setOnClickListener(clickListener);
            this.ivBack.setOnClickListener(clickListener);
            this.ivBack1.setOnClickListener(clickListener);
            this.monitorLayout.setOnClickListener(clickListener);
            this.recordVideoIv.setOnClickListener(clickListener);
            this.sizeUp.setOnClickListener(clickListener);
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
