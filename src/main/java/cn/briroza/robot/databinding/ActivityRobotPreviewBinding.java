/*
 * Declares the typed view references and the bindable click listener for the robot preview screen,
 * and the static entry points that build a binding for layout activity_robot_preview. The inflate
 * and bind overloads that take no component fill in DataBindingUtil.getDefaultComponent() and
 * forward to the overloads that take one. Those overloads call ViewDataBinding.inflateInternal or
 * bind with the layout id and cast the result to this type. A subclass maps the inflated views
 * into the constructor and implements setClickListener. Callers then reach the screen's views
 * through the public final fields.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.xframework.core.weiget.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tutk.libTUTKMedia.CameraDecodePreview;

public abstract class ActivityRobotPreviewBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never reassigned.
     */
    @NonNull
    public final ImageView audioCall;
    @NonNull
    public final RelativeLayout btnLayout;
    @NonNull
    public final CameraDecodePreview decodePreview;
    @NonNull
    public final ImageView feetControllCenter;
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
    public final ImageView headControllCenter;
    @NonNull
    public final ImageView headControllDown;
    @NonNull
    public final ImageView headControllLeft;
    @NonNull
    public final ImageView headControllRight;
    @NonNull
    public final ImageView headControllUp;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final ProgressBar previewCenterLoading;
    @NonNull
    public final LinearLayout recordTimeLayout;
    @NonNull
    public final TextView recordTimeTx;
    @NonNull
    public final ImageView recordVideoIv;
    @NonNull
    public final LinearLayout rlRtcVideos;
    @NonNull
    public final QMUIRoundButton swithBtn;
    @NonNull
    public final ImageView takePhoto;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Written only by the subclass's setClickListener. Being bindable lets the matching getter be
     * observed as a property.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * The view parameters follow the alphabetical order of the field names. Many of them are
     * ImageViews, so passing two of those in the wrong order compiles and silently swaps the
     * fields. A subclass must match this order exactly.
     */
    protected ActivityRobotPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView audioCall, RelativeLayout btnLayout, CameraDecodePreview decodePreview
        , ImageView feetControllCenter, ImageView feetControllDown, ImageView feetControllLeft
        , ImageView feetControllRight, ImageView feetControllUp, RelativeLayout feetLayout
        , ImageView headControllCenter, ImageView headControllDown, ImageView headControllLeft
        , ImageView headControllRight, ImageView headControllUp, RelativeLayout headLayout
        , ProgressBar previewCenterLoading, LinearLayout recordTimeLayout, TextView recordTimeTx
        , ImageView recordVideoIv, LinearLayout rlRtcVideos, QMUIRoundButton swithBtn
        , ImageView takePhoto, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioCall = audioCall;
        this.btnLayout = btnLayout;
        this.decodePreview = decodePreview;
        this.feetControllCenter = feetControllCenter;
        this.feetControllDown = feetControllDown;
        this.feetControllLeft = feetControllLeft;
        this.feetControllRight = feetControllRight;
        this.feetControllUp = feetControllUp;
        this.feetLayout = feetLayout;
        this.headControllCenter = headControllCenter;
        this.headControllDown = headControllDown;
        this.headControllLeft = headControllLeft;
        this.headControllRight = headControllRight;
        this.headControllUp = headControllUp;
        this.headLayout = headLayout;
        this.previewCenterLoading = previewCenterLoading;
        this.recordTimeLayout = recordTimeLayout;
        this.recordTimeTx = recordTimeTx;
        this.recordVideoIv = recordVideoIv;
        this.rlRtcVideos = rlRtcVideos;
        this.swithBtn = swithBtn;
        this.takePhoto = takePhoto;
        this.titleBar = titleBar;
    }
    /**
     * Abstract so that the subclass can also set its dirty bit and request a rebind when the
     * listener changes.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns the last listener stored by the subclass, or null if none has been set.
        return mClickListener;
    }
    @NonNull
    public static ActivityRobotPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityRobotPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast fails with ClassCastException if the layout resource does not produce a binding
        // of this type.
        return (ActivityRobotPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_robot_preview, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityRobotPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityRobotPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityRobotPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_robot_preview, null, false, component);
    }
    /**
     * For a view already inflated from activity_robot_preview. The layout id is passed so that the
     * matching binding class is chosen.
     */
    public static ActivityRobotPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRobotPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityRobotPreviewBinding)bind(component, view, R.layout.activity_robot_preview);
    }
}
