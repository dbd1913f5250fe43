/*
 * Gives typed access to the activity_call layout: final references to the call screen's views,
 * three bindable values (an EquipmentGet, a DeviceBean and a click listener) and static factories
 * that inflate or bind the layout. The constructor only stores the views the subclass passes in.
 * The abstract setters leave ActivityCallBindingImpl to decide which changes mark views for
 * rebinding. Callers get an instance through inflate or bind and then set the variables. The
 * getters return whatever was last stored, and null before any set.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.EquipmentGet;

import com.tutk.libTUTKMedia.CameraDecodePreview;

public abstract class ActivityCallBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar CallCenterLoading;

  @NonNull
  public final TextView accpetCall;

  @NonNull
  public final LinearLayout audioBtnview;

  @NonNull
  public final LinearLayout audioLayout;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final CameraDecodePreview decodePreviewBig;

  @NonNull
  public final ImageView feetControllDown;

  @NonNull
  public final ImageView feetControllLeft;

  @NonNull
  public final ImageView feetControllRight;

  @NonNull
  public final ImageView feetControllUp;

  @NonNull
  public final RelativeLayout feetLayout;

  @NonNull
  public final TextView hangup;

  @NonNull
  public final TextView hangupAudio;

  @NonNull
  public final TextView headControllCenter;

  @NonNull
  public final ImageView headControllDown;

  @NonNull
  public final ImageView headControllLeft;

  @NonNull
  public final ImageView headControllRight;

  @NonNull
  public final ImageView headControllUp;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final ImageView headIv;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final TextView mianti;

  @NonNull
  public final TextView muteBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView rttTv;

  @NonNull
  public final TextView swithAudiocall;

  @NonNull
  public final TextView swithCamera;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final LinearLayout videoBtnview;

  /**
   * The subclass reads this for the avatar images and the name text; it stays null until
   * setEquipment is called.
   */
  @Bindable
  protected EquipmentGet mEquipment;

  /**
   * Holds the last DeviceBean passed to setData; getData returns that same reference.
   */
  @Bindable
  protected DeviceBean mData;

  /**
   * One listener is shared by every clickable control in the layout, so a handler receives clicks
   * from all of them and can branch on the clicked view.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots it watches;
   * the subclass passes 1. Each view argument arrives already cast to its field type, and the
   * assignments below do no checks.
   */
  protected ActivityCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar CallCenterLoading, TextView accpetCall, LinearLayout audioBtnview,
      LinearLayout audioLayout, LinearLayout btnLayout, CameraDecodePreview decodePreviewBig,
      ImageView feetControllDown, ImageView feetControllLeft, ImageView feetControllRight,
      ImageView feetControllUp, RelativeLayout feetLayout, TextView hangup, TextView hangupAudio,
      TextView headControllCenter, ImageView headControllDown, ImageView headControllLeft,
      ImageView headControllRight, ImageView headControllUp, ImageView headIcon, ImageView headIv,
      RelativeLayout headLayout, TextView mianti, TextView muteBtn, RecyclerView recyclerView,
      RelativeLayout root, TextView rttTv, TextView swithAudiocall, TextView swithCamera,
      RelativeLayout topPanel, LinearLayout videoBtnview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.CallCenterLoading = CallCenterLoading;
    this.accpetCall = accpetCall;
    this.audioBtnview = audioBtnview;
    this.audioLayout = audioLayout;
    this.btnLayout = btnLayout;
    this.decodePreviewBig = decodePreviewBig;
    this.feetControllDown = feetControllDown;
    this.feetControllLeft = feetControllLeft;
    this.feetControllRight = feetControllRight;
    this.feetControllUp = feetControllUp;
    this.feetLayout = feetLayout;
    this.hangup = hangup;
    this.hangupAudio = hangupAudio;
    this.headControllCenter = headControllCenter;
    this.headControllDown = headControllDown;
    this.headControllLeft = headControllLeft;
    this.headControllRight = headControllRight;
    this.headControllUp = headControllUp;
    this.headIcon = headIcon;
    this.headIv = headIv;
    this.headLayout = headLayout;
    this.mianti = mianti;
    this.muteBtn = muteBtn;
    this.recyclerView = recyclerView;
    this.root = root;
    this.rttTv = rttTv;
    this.swithAudiocall = swithAudiocall;
    this.swithCamera = swithCamera;
    this.topPanel = topPanel;
    this.videoBtnview = videoBtnview;
  }

  /**
   * The implementation also marks the avatar and name for rebinding and notifies observers of the
   * change.
   */
  public abstract void setEquipment(@Nullable EquipmentGet equipment);

  @Nullable
  public EquipmentGet getEquipment() {
    return mEquipment;
  }

  public abstract void setData(@Nullable DeviceBean data);

  @Nullable
  public DeviceBean getData() {
    return mData;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false the new root is not added to
   * root, which then only supplies layout params.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_call and returns the binding that the data
    // binding library creates for that layout.
    return ViewDataBinding.<ActivityCallBinding>inflateInternal(inflater, R.layout.activity_call, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallBinding>inflateInternal(inflater, R.layout.activity_call, null, false, component);
  }

  /**
   * Binds an already inflated view, such as one given to setContentView, using the default
   * component.
   */
  public static ActivityCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from activity_call, because the bind call looks up
    // the binding by that layout id.
    return (ActivityCallBinding)bind(component, view, R.layout.activity_call);
  }
}
