package cn.briroza.robot.logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;

import cn.briroza.robot.common.App;
import cn.briroza.robot.common.tutk.ConnectInfo;
import cn.briroza.robot.common.tutk.TUTKP2PLogic;
import cn.briroza.robot.common.tutk.ThreadTimerClock;
import cn.briroza.robot.databinding.ActivityRobotMindBinding;
import cn.briroza.robot.p2p.P2pVideoUitls;
import cn.briroza.robot.utils.StringUtils;
import cn.briroza.xframework.core.common.assist.Toastor;

import com.tutk.IOTC.St_SInfo;
import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.p2p.TUTKP2P;

import java.io.File;

/**
 * The monitor half of RobotmindActivity: when the screen opens on a monitoring session (the robot at
 * the head of App.sConnectList), the robot's video plays in the small view or, sized up, in the big
 * one, with its sound; snapshots and recordings are taken from it. Opened without a session, it
 * does nothing.
 */
public class RobotMindLogic extends TUTKP2PLogic<ActivityRobotMindBinding> {

    /**
     * Public for the screen to read. It is set by startRecord and stopRecord, and by the media
     * library's record callback.
     */
    public boolean mIsRecord;
    private ConnectInfo mConnectInfo;
    private boolean mBig;
    /**
     * Set once by callOff. After that, startDecode does nothing and callOff returns at once.
     */
    private boolean mReleased;
    private ThreadTimerClock mRecordTimer;

    private OnMediaListener mOnMediaListener = new OnMediaListener() {
        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview preview) {
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview2 preview) {
        }

        @Override
        public void onVideoEncodeCallback(byte[] data, int width, int height, boolean keyFrame, long timestamp) {
        }

        @Override
        public void onVideoEncodeUnSupport() {
        }

        @Override
        public void onVideoEncodeSnapshot(boolean isSuccess) {
        }

        @Override
        public void onVideoDecodePreviewInit(CameraDecodePreview preview) {
            // a view gets its surface: it plays if it is the one shown
            if (preview == shownPreview()) {
                // The hidden view's surface can arrive too, but it must not take the picture from
                // the shown view.
                startDecode(preview, isSoftDecode());
            }
        }

        @Override
        public void onVideoDecodeCallback(Object tag, byte[] data, int width, int height) {
        }

        @Override
        public void onVideoDecodeSnapshot(Object tag, boolean isSuccess) {
        }

        @Override
        public void onVideoDecodeRecord(Object tag, boolean isRecord) {
            mIsRecord = isRecord;
        }

        @Override
        public void onVideoDecodeUnSupport(final CameraDecodePreview preview) {
            // Hardware decoding is unsupported. The soft-decode setting is stored, so later
            // sessions start soft. Then, on the UI thread, this view's decoder is stopped and
            // started again in soft mode.
            mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit().putBoolean("sp_decode_soft", true).apply();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TUTKMedia.TK_getInstance().TK_decode_stopDecodeVideo(preview.getTag());
                    startDecode(preview, true);
                }
            });
        }

        @Override
        public void onAudioEncodeCallback(byte[] data, int length, long timestamp) {
        }

        @Override
        public void onAudioDecodeCallback(Object tag, byte[] data, int length, int dataLength, int sampleRate, int channel) {
        }
    };

    public RobotMindLogic(Activity activity, ActivityRobotMindBinding binding) {
        super(activity, binding);
    }

    @Override
    public void initData() {
        // Without a session, mConnectInfo stays null, and every other method here becomes a no-op.
        if (App.sConnectList.isEmpty()) {
            return;
        }
        mConnectInfo = App.sConnectList.get(0);
        // Both views carry the same tag (the account id). A decoder started on one takes the
        // picture from the other.
        mDataBinding.decodePreview.setTag(mConnectInfo.mAccountId);
        mDataBinding.decodePreview2.setTag(mConnectInfo.mAccountId);
        // Registered before any decoder starts, so surface and unsupported callbacks reach this
        // object.
        TUTKMedia.TK_getInstance().TK_registerListener(mOnMediaListener);
        bind();
        TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(mConnectInfo.mAccountId, 16000, 16, 138);
        TUTKMedia.TK_getInstance().TK_audio_setPlayDropTime(1000L);
        // monitoring is one way: the robot's picture and sound only
        TUTKP2P.TK_getInstance().TK_client_startReceiveVideo(mConnectInfo.mDeviceUID, mConnectInfo.mDeviceChannel, false);
        TUTKP2P.TK_getInstance().TK_client_startListener(mConnectInfo.mDeviceUID, mConnectInfo.mDeviceChannel);
        // If the small view's surface is ready now, decoding starts here. Otherwise
        // onVideoDecodePreviewInit starts it when the surface arrives.
        if (mDataBinding.decodePreview.isAvailable()) {
            startDecode(mDataBinding.decodePreview, isSoftDecode());
        }
    }

    private CameraDecodePreview shownPreview() {
        return mBig ? mDataBinding.decodePreview2 : mDataBinding.decodePreview;
    }

    private boolean isSoftDecode() {
        return mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).getBoolean("sp_decode_soft", false);
    }

    /** A decoder started on another view with the same tag takes the picture over from the first. */
    private void startDecode(CameraDecodePreview preview, boolean soft) {
        if (mConnectInfo == null || mReleased) {
            return;
        }
        TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(preview, mConnectInfo.mAccountId, "video/avc", soft);
        TUTKMedia.TK_getInstance().TK_video_setScaleType(mConnectInfo.mAccountId, 1);
    }

    @Override
    public void receiveVideoInfo(String uid, int channel, byte[] data, long timeStamp, int frameIndex, int onlineNum, boolean isKey) {
        // Frames from any other UID are dropped. UIDs are compared ignoring case.
        if (mConnectInfo != null && mConnectInfo.mDeviceUID.equalsIgnoreCase(uid)) {
            TUTKMedia.TK_getInstance().TK_decode_onReceiveVideoData(mConnectInfo.mAccountId, data, timeStamp, frameIndex, isKey);
        }
    }

    @Override
    public void receiveAudioInfo(String uid, int channel, byte[] data, long timeStamp, int size) {
        if (mConnectInfo != null && mConnectInfo.mDeviceUID.equalsIgnoreCase(uid)) {
            TUTKMedia.TK_getInstance().TK_decode_onReceiveAndPlayAudio(mConnectInfo.mAccountId, data, data.length, timeStamp);
        }
    }

    @Override
    public void receiveSessionCheckInfo(String uid, St_SInfo info, int result) {
        // the robot is gone
        if (result == -22 || result == -23) {
            mActivity.finish();
        }
    }

    public void snapshot() {
        if (mConnectInfo == null) {
            return;
        }
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Robot/snapshot/";
        // The folder is created on every call; a folder that already exists is left as it is.
        new File(dir).mkdirs();
        TUTKMedia.TK_getInstance().TK_video_snapShot(mConnectInfo.mAccountId, dir + StringUtils.getFileNameWithTime() + ".png");
    }

    public void startRecord() {
        if (mConnectInfo == null) {
            return;
        }
        // Set before the library reports back, so sizeup and sizedown refuse at once.
        // onVideoDecodeRecord may change it later.
        mIsRecord = true;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Robot/record/";
        new File(dir).mkdirs();
        TUTKMedia.TK_getInstance().TK_video_startRecord(mConnectInfo.mAccountId, dir + StringUtils.getFileNameWithTime() + ".mp4", true);
        mDataBinding.recordTimeLayout.setVisibility(View.VISIBLE);
        mRecordTimer = new ThreadTimerClock();
        mRecordTimer.setThreadListener(new ThreadTimerClock.OnThreadListener() {
            @Override
            public void onTime(final String timeFormat) {
                // The timer ticks off the UI thread, so the text is set through runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataBinding.recordTimeTx.setText(timeFormat);
                    }
                });
            }
        });
        mRecordTimer.start();
    }

    public void stopRecord(boolean isBack) {
        if (mConnectInfo == null) {
            return;
        }
        TUTKMedia.TK_getInstance().TK_video_stopRecord(mConnectInfo.mAccountId);
        mIsRecord = false;
        stopRecordTimer();
        mDataBinding.recordTimeLayout.setVisibility(View.GONE);
    }

    private void stopRecordTimer() {
        if (mRecordTimer != null) {
            // The listener is cleared before the stop, so a late tick cannot write the time after
            // the layout is hidden.
            mRecordTimer.setThreadListener(null);
            mRecordTimer.stopThread();
            mRecordTimer = null;
        }
    }

    public void sizeup() {
        // The size cannot change while a recording runs.
        if (mIsRecord) {
            new Toastor(mActivity).showSingletonToast("正在录制中");
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        showbigview();
    }

    public void sizedown() {
        if (mIsRecord) {
            new Toastor(mActivity).showSingletonToast("正在录制中");
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showsmallview();
    }

    public void showbigview() {
        mDataBinding.robotmind.setVisibility(View.GONE);
        mDataBinding.robotmonitor.setVisibility(View.VISIBLE);
        show(true);
    }

    public void showsmallview() {
        mDataBinding.robotmonitor.setVisibility(View.GONE);
        mDataBinding.robotmind.setVisibility(View.VISIBLE);
        show(false);
    }

    private void show(boolean big) {
        // Asking for the size already shown does nothing, so the shown view's decoder is not
        // restarted.
        if (mBig == big) {
            return;
        }
        mBig = big;
        // otherwise the view starts playing when its surface comes
        if (shownPreview().isAvailable()) {
            startDecode(shownPreview(), isSoftDecode());
        }
    }

    /** This side ends the monitoring: the session is closed and signalling told (110013). */
    public void callOff() {
        if (mConnectInfo == null || mReleased) {
            return;
        }
        mReleased = true;
        // A running recording is stopped before the listener is removed and the session closes.
        if (mIsRecord) {
            stopRecord(false);
        }
        TUTKMedia.TK_getInstance().TK_unRegisterListener(mOnMediaListener);
        // Detached before the clear, so the clear here does not reach the list's listener.
        App.sConnectList.setOnListDataChangeListener(null);
        App.sConnectList.clear();
        P2pVideoUitls.logout();
        P2pVideoUitls.singlecalloff();
    }

    /** The screen is gone: a session still open is ended as by callOff. */
    public void onDestory() {
        // callOff guards itself, so this does nothing after an earlier callOff or when there was
        // no session.
        callOff();
    }

    @Override
    public void unbind() {
        super.unbind();
        // The record timer is stopped here as well, in case callOff never ran.
        stopRecordTimer();
    }
}
