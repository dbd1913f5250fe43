/*
 * Declares the typed binding for the activity_robot_mind layout. It holds one public final field
 * per view with an id, ranging from plain widgets to a recycler list, a pull-to-refresh container,
 * two camera decode previews and a framework TitleBar, plus one bindable click listener. The
 * constructor only stores what it is given and, unlike the register binding, registers no
 * contained binding, so every field is a plain view. Static inflate and bind methods create or
 * attach an instance from the layout resource and cast the result to this type.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.xframework.core.weiget.TitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tutk.libTUTKMedia.CameraDecodePreview;

public abstract class ActivityRobotMindBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout bbBottom;
    @NonNull
    public final RelativeLayout bbLayout;
    @NonNull
    public final ImageView bbLine;
    @NonNull
    public final TextView bbText;
    @NonNull
    public final RelativeLayout btnLayout;
    /**
     * CameraDecodePreview comes from the external media library imported above; the two fields
     * reference two distinct previews in the layout.
     */
    @NonNull
    public final CameraDecodePreview decodePreview;
    @NonNull
    public final CameraDecodePreview decodePreview2;
    /**
     * Names ending in 1 are separate fields from their unsuffixed counterparts and hold different
     * views. feetControllCenter1 has no unsuffixed twin here, while headControllCenter does.
     */
    @NonNull
    public final ImageView feetControllCenter1;
    @NonNull
    public final ImageView feetControllDown;
    @NonNull
    public final ImageView feetControllDown1;
    @NonNull
    public final ImageView feetControllLeft;
    @NonNull
    public final ImageView feetControllLeft1;
    @NonNull
    public final ImageView feetControllRight;
    @NonNull
    public final ImageView feetControllRight1;
    @NonNull
    public final ImageView feetControllUp;
    @NonNull
    public final ImageView feetControllUp1;
    @NonNull
    public final RelativeLayout feetLayout;
    @NonNull
    public final RelativeLayout feetLayout1;
    /**
     * The two center controls are TextViews, unlike the ImageView direction controls around them.
     */
    @NonNull
    public final TextView headControllCenter;
    @NonNull
    public final TextView headControllCenter1;
    @NonNull
    public final ImageView headControllDown;
    @NonNull
    public final ImageView headControllDown1;
    @NonNull
    public final ImageView headControllLeft;
    @NonNull
    public final ImageView headControllLeft1;
    @NonNull
    public final ImageView headControllRight;
    @NonNull
    public final ImageView headControllRight1;
    @NonNull
    public final ImageView headControllUp;
    @NonNull
    public final ImageView headControllUp1;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final RelativeLayout headLayout1;
    /**
     * inputText is an EditText and send is a Button; this class only references them and wires no
     * listener or text binding to either.
     */
    @NonNull
    public final EditText inputText;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivBack1;
    @NonNull
    public final TextView monText;
    @NonNull
    public final LinearLayout monitor;
    @NonNull
    public final RelativeLayout monitorLayout;
    @NonNull
    public final ImageView monitorLine;
    /**
     * The message list is a support-library RecyclerView; this binding sets neither its adapter
     * nor its layout manager.
     */
    @NonNull
    public final RecyclerView msgRecycleView;
    @NonNull
    public final RelativeLayout nocontrol;
    @NonNull
    public final ImageView nocontrolIv;
    @NonNull
    public final LinearLayout recordTimeLayout;
    @NonNull
    public final TextView recordTimeTx;
    @NonNull
    public final ImageView recordVideoIv;
    /**
     * refreshLayout is typed as the third-party SmartRefreshLayout, so the layout must use that
     * class for the field to be filled.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RelativeLayout rlRtcVideos;
    @NonNull
    public final LinearLayout rlRtcVideos1;
    @NonNull
    public final LinearLayout robotmind;
    @NonNull
    public final RelativeLayout robotmonitor;
    @NonNull
    public final Button send;
    @NonNull
    public final ImageView sizeUp;
    @NonNull
    public final LinearLayout status;
    @NonNull
    public final ImageView takePhoto;
    /**
     * TitleBar comes from the app's own xframework module, not from the Android widget set.
     */
    @NonNull
    public final TitleBar titleBar;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Parameters arrive in the same order as the fields, and the caller must keep that order. Many
     * share a type, such as the ImageView arguments, so a swap would still compile yet wire the
     * wrong view.
     */
    protected ActivityRobotMindBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RelativeLayout bbBottom, RelativeLayout bbLayout, ImageView bbLine,
                                       TextView bbText, RelativeLayout btnLayout, CameraDecodePreview decodePreview,
                                       CameraDecodePreview decodePreview2, ImageView feetControllCenter1,
                                       ImageView feetControllDown, ImageView feetControllDown1,
                                       ImageView feetControllLeft, ImageView feetControllLeft1,
                                       ImageView feetControllRight, ImageView feetControllRight1,
                                       ImageView feetControllUp, ImageView feetControllUp1,
                                       RelativeLayout feetLayout, RelativeLayout feetLayout1,
                                       TextView headControllCenter, TextView headControllCenter1,
                                       ImageView headControllDown, ImageView headControllDown1,
                                       ImageView headControllLeft, ImageView headControllLeft1,
                                       ImageView headControllRight, ImageView headControllRight1,
                                       ImageView headControllUp, ImageView headControllUp1, RelativeLayout headLayout,
                                       RelativeLayout headLayout1, EditText inputText, ImageView ivBack,
                                       ImageView ivBack1, TextView monText, LinearLayout monitor,
                                       RelativeLayout monitorLayout, ImageView monitorLine, RecyclerView msgRecycleView,
                                       RelativeLayout nocontrol, ImageView nocontrolIv, LinearLayout recordTimeLayout,
                                       TextView recordTimeTx, ImageView recordVideoIv,
                                       SmartRefreshLayout refreshLayout, RelativeLayout rlRtcVideos,
                                       LinearLayout rlRtcVideos1, LinearLayout robotmind, RelativeLayout robotmonitor,
                                       Button send, ImageView sizeUp, LinearLayout status, ImageView takePhoto,
                                       TitleBar titleBar) {
        // _localFieldCount tells the base class how many observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.bbBottom = bbBottom;
        this.bbLayout = bbLayout;
        this.bbLine = bbLine;
        this.bbText = bbText;
        this.btnLayout = btnLayout;
        this.decodePreview = decodePreview;
        this.decodePreview2 = decodePreview2;
        this.feetControllCenter1 = feetControllCenter1;
        this.feetControllDown = feetControllDown;
        this.feetControllDown1 = feetControllDown1;
        this.feetControllLeft = feetControllLeft;
        this.feetControllLeft1 = feetControllLeft1;
        this.feetControllRight = feetControllRight;
        this.feetControllRight1 = feetControllRight1;
        this.feetControllUp = feetControllUp;
        this.feetControllUp1 = feetControllUp1;
        this.feetLayout = feetLayout;
        this.feetLayout1 = feetLayout1;
        this.headControllCenter = headControllCenter;
        this.headControllCenter1 = headControllCenter1;
        this.headControllDown = headControllDown;
        this.headControllDown1 = headControllDown1;
        this.headControllLeft = headControllLeft;
        this.headControllLeft1 = headControllLeft1;
        this.headControllRight = headControllRight;
        this.headControllRight1 = headControllRight1;
        this.headControllUp = headControllUp;
        this.headControllUp1 = headControllUp1;
        this.headLayout = headLayout;
        this.headLayout1 = headLayout1;
        this.inputText = inputText;
        this.ivBack = ivBack;
        this.ivBack1 = ivBack1;
        this.monText = monText;
        this.monitor = monitor;
        this.monitorLayout = monitorLayout;
        this.monitorLine = monitorLine;
        this.msgRecycleView = msgRecycleView;
        this.nocontrol = nocontrol;
        this.nocontrolIv = nocontrolIv;
        this.recordTimeLayout = recordTimeLayout;
        this.recordTimeTx = recordTimeTx;
        this.recordVideoIv = recordVideoIv;
        this.refreshLayout = refreshLayout;
        this.rlRtcVideos = rlRtcVideos;
        this.rlRtcVideos1 = rlRtcVideos1;
        this.robotmind = robotmind;
        this.robotmonitor = robotmonitor;
        this.send = send;
        this.sizeUp = sizeUp;
        this.status = status;
        this.takePhoto = takePhoto;
        this.titleBar = titleBar;
    }

    /**
     * Abstract, so the concrete subclass decides how the listener reaches the views; nothing in
     * this class applies it.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns the last value stored in mClickListener; no method in this class writes that
        // field.
        return mClickListener;
    }

    @NonNull
    public static ActivityRobotMindBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the deprecated overload performs the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRobotMindBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.activity_robot_mind; the cast holds only because that
        // layout yields this binding type.
        return (ActivityRobotMindBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_robot_mind, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRobotMindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRobotMindBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the returned root is detached and must
        // be added by the caller.
        return (ActivityRobotMindBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_robot_mind, null, false, bindingComponent);
    }

    public static ActivityRobotMindBinding bind(@NonNull View view) {
        // Follows the same default-component path as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRobotMindBinding bind(@NonNull View view,
                                                @Nullable Object bindingComponent) {
        // Delegates to the inherited static bind with this layout id, so the view should be the
        // root of an activity_robot_mind layout for the cast to succeed.
        return (ActivityRobotMindBinding) bind(bindingComponent, view, R.layout.activity_robot_mind);
    }
}
