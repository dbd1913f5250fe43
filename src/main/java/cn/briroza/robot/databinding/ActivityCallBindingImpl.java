/*
 * Connects the activity_call views to their variables through dirty bits. The constructor has
 * mapBindings collect 32 views into a slot array, passes them to the base class, clears their tags
 * and calls invalidateAll. Each active setter ORs in its own bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and refreshes only the views tied
 * to them. The bits are 0x1 for a field change on the data object, 0x2 for equipment, 0x4 for the
 * click listener and 0x8 for a full refresh.
 */
package cn.briroza.robot.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briroza.robot.R;

public class ActivityCallBindingImpl extends ActivityCallBinding {

  /**
   * activity_call has no included layouts, so mapBindings has nothing nested to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Views found by id instead of by binding tag take slots 22 to 31 of the 32-slot array; slots
    // 0 to 21 hold views that carry binding expressions.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.head_icon, 22);
    sViewsWithIds.put(R.id.topPanel, 23);
    sViewsWithIds.put(R.id.recycler_view, 24);
    sViewsWithIds.put(R.id.rtt_tv, 25);
    sViewsWithIds.put(R.id.btn_layout, 26);
    sViewsWithIds.put(R.id.video_btnview, 27);
    sViewsWithIds.put(R.id.head_layout, 28);
    sViewsWithIds.put(R.id.feet_layout, 29);
    sViewsWithIds.put(R.id.audio_btnview, 30);
    sViewsWithIds.put(R.id.Call_center_loading, 31);
  }

  /**
   * Bound views with no public field: slot 20 gets the round equipment icon and slot 21 the
   * MidName text.
   */
  @NonNull
  private final ImageView mboundView20;
  @NonNull
  private final TextView mboundView21;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x8 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;
  public ActivityCallBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // 32 is the slot count, one per indexed view, so every index cast below must stay within 0
      // to 31.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }
  private ActivityCallBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 is the local field count: one observable slot, which onFieldChange handles as slot
      // 0. Each bindings[n] is matched to a base-class parameter by position, so reordering these
      // casts would put views into the wrong fields.
      super(bindingComponent, root, 1
        , (android.widget.ProgressBar) bindings[31]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[30]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[26]
        , (com.tutk.libTUTKMedia.CameraDecodePreview) bindings[1]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.RelativeLayout) bindings[29]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[28]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[16]
        , (android.support.v7.widget.RecyclerView) bindings[24]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.RelativeLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[27]
        );
        // Clears the tags the layout set for locating these views, which leaves getTag on them
        // free for other code.
        this.accpetCall.setTag(null);
        this.audioLayout.setTag(null);
        this.decodePreviewBig.setTag(null);
        this.feetControllDown.setTag(null);
        this.feetControllLeft.setTag(null);
        this.feetControllRight.setTag(null);
        this.feetControllUp.setTag(null);
        this.hangup.setTag(null);
        this.hangupAudio.setTag(null);
        this.headControllCenter.setTag(null);
        this.headControllDown.setTag(null);
        this.headControllLeft.setTag(null);
        this.headControllRight.setTag(null);
        this.headControllUp.setTag(null);
        this.headIv.setTag(null);
        this.mboundView20 = (android.widget.ImageView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mianti.setTag(null);
        this.muteBtn.setTag(null);
        this.root.setTag(null);
        this.swithAudiocall.setTag(null);
        this.swithCamera.setTag(null);
        // Marks root as belonging to this binding, so a later bind on the same view can find it.
        setRootTag(root);
        // Schedules the first full pass, so the listener, avatar and name are applied even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits are replaced. 0x8 alone
                // passes both masks in executeBindings (0xa and 0xc), so every bound view is still
                // refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from a setter or invalidateAll until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setEquipment((cn.briroza.robot.logic.bean.EquipmentGet) variable);
        }
        else if (2 == variableId) {
            setData((cn.briroza.robot.logic.bean.DeviceBean) variable);
        }
        else if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEquipment(@Nullable cn.briroza.robot.logic.bean.EquipmentGet Equipment) {
        this.mEquipment = Equipment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable cn.briroza.robot.logic.bean.DeviceBean Data) {
        this.mData = Data;
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((cn.briroza.robot.logic.bean.DeviceBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.briroza.robot.logic.bean.DeviceBean Data, int fieldId) {
        // Only field id 0 marks the binding dirty with 0x1; other property ids return false and
        // are ignored.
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
        // Copying and resetting the bits inside the lock means a setter that runs during this pass
        // leaves its bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.briroza.robot.logic.bean.EquipmentGet equipment = mEquipment;
        java.lang.String equipmentIcon = null;
        java.lang.String equipmentMidName = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0xa is equipment (0x2) or a full refresh (0x8). With a null equipment the icon and name
        // stay null and are still pushed to the views below.
        if ((dirtyFlags & 0xaL) != 0) {



                if (equipment != null) {
                    // read equipment.Icon
                    equipmentIcon = equipment.getIcon();
                    // read equipment.MidName
                    equipmentMidName = equipment.getMidName();
                }
        }
        // 0xc is listener (0x4) or a full refresh (0x8). For example, after setEquipment alone the
        // flags are 0x2, 0x2 & 0xc is 0, and this block is skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            this.accpetCall.setOnClickListener(clickListener);
            this.audioLayout.setOnClickListener(clickListener);
            this.decodePreviewBig.setOnClickListener(clickListener);
            this.feetControllDown.setOnClickListener(clickListener);
            this.feetControllLeft.setOnClickListener(clickListener);
            this.feetControllRight.setOnClickListener(clickListener);
            this.feetControllUp.setOnClickListener(clickListener);
            this.hangup.setOnClickListener(clickListener);
            this.hangupAudio.setOnClickListener(clickListener);
            this.headControllCenter.setOnClickListener(clickListener);
            this.headControllDown.setOnClickListener(clickListener);
            this.headControllLeft.setOnClickListener(clickListener);
            this.headControllRight.setOnClickListener(clickListener);
            this.headControllUp.setOnClickListener(clickListener);
            this.mianti.setOnClickListener(clickListener);
            this.muteBtn.setOnClickListener(clickListener);
            this.root.setOnClickListener(clickListener);
            this.swithAudiocall.setOnClickListener(clickListener);
            this.swithCamera.setOnClickListener(clickListener);
        }
        // Uses the same mask as the read above, so the views are updated only on a pass where
        // equipmentIcon and equipmentMidName were read.
        if ((dirtyFlags & 0xaL) != 0) {

            // Both image views get the same icon URL but different fallback drawables, each loaded
            // through that view's own resources.
            cn.briroza.robot.utils.GlideUtils.displayCircleImageView(this.headIv, equipmentIcon, getDrawableFromResource(this.headIv, R.drawable.touxiangx));
            cn.briroza.robot.utils.GlideUtils.displayCircleImageView(this.mboundView20, equipmentIcon, getDrawableFromResource(this.mboundView20, R.drawable.ic_head_round));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, equipmentMidName);
        }
    }
}
