package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityCallBinding;
import cn.briroza.robot.logic.CallLogic;
import cn.briroza.robot.logic.bean.VideoCMDEvent;
import cn.briroza.robot.netty.NettyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The call screen: the peer's video big, this phone's camera small, and the call's buttons. It
 * opens with App.sConnectList holding the peer; a call that the robot placed is answered at once.
 * Leaving the screen, however it happens, ends the call.
 */
public class CallActivity extends BasicActivity<ActivityCallBinding> {

    /**
     * Holds the live call screen for code outside it. onDestroy clears it only if it still points
     * here, so a newer screen's reference is kept.
     */
    private static Activity activity;
    private CallLogic mLogic;
    private long mClickTime;

    public static Activity getinstance() {
        return activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        EventBus.getDefault().register(this);
        mLogic = new CallLogic(this, mViewDataBinding);
        // App.sConnectList must hold at least one entry here, or get(0) throws. When the flag is
        // set, the call is answered without waiting for accept_call.
        if (App.sConnectList.get(0).mByClientConnect) {
            mLogic.answer();
        }
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.record_video_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hangup:
            case R.id.hangup_audio:
                finish();
                break;
            case R.id.mute_btn:
                // Selected means muted: the button state flips first, then speaking follows it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mLogic.stopSpeak();
                } else {
                    mLogic.startSpeak();
                }
                break;
            case R.id.mianti:
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Reads the speakerphone state back after setting it, so the button shows the real
                // state.
                audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
                v.setSelected(audioManager.isSpeakerphoneOn());
                break;
            case R.id.swith_camera:
                mLogic.switchCamera();
                break;
            case R.id.swith_audiocall:
                mLogic.switchAudioMode();
                break;
            case R.id.accpet_call:
                mLogic.answer();
                break;
            case R.id.take_photo:
                mLogic.snapshot();
                break;
            case R.id.record_video_iv:
                // the recording is kept whole: a second tap within 2 s is not taken
                if (System.currentTimeMillis() - mClickTime < 2000) {
                    return;
                }
                // The time is kept only for accepted taps, so ignored taps do not extend the
                // window. With taps at 0 s, 1.5 s and 2.1 s, the second is dropped and the third
                // is taken.
                mClickTime = System.currentTimeMillis();
                if (mLogic.mIsRecord) {
                    mLogic.stopRecord(false);
                } else {
                    mLogic.startRecord();
                }
                // Follows mIsRecord after the call, so the button shows what CallLogic actually
                // did.
                v.setSelected(mLogic.mIsRecord);
                break;
            case R.id.head_controll_up:
                // Head and feet buttons send fixed command codes through NettyManager, not through
                // CallLogic.
                NettyManager.getmInstance().sendHeadCtrl(2323);
                break;
            case R.id.head_controll_down:
                NettyManager.getmInstance().sendHeadCtrl(2324);
                break;
            case R.id.head_controll_left:
                NettyManager.getmInstance().sendHeadCtrl(2321);
                break;
            case R.id.head_controll_right:
                NettyManager.getmInstance().sendHeadCtrl(2322);
                break;
            case R.id.head_controll_center:
                NettyManager.getmInstance().sendHeadCtrl(2327);
                break;
            case R.id.feet_controll_up:
                NettyManager.getmInstance().sendFeetCtrl(2312);
                break;
            case R.id.feet_controll_down:
                NettyManager.getmInstance().sendFeetCtrl(2313);
                break;
            case R.id.feet_controll_left:
                NettyManager.getmInstance().sendFeetCtrl(2310);
                break;
            case R.id.feet_controll_right:
                NettyManager.getmInstance().sendFeetCtrl(2311);
                break;
            default:
                break;
        }
    }

    /** The link's round-trip time, from a P2P thread. */
    public void showrtt(final int rtt) {
        // runOnUiThread lets this be called from the P2P thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.rttTv.setText(rtt + "ms");
            }
        });
    }

    /** The peer's sound has come: the call is through. */
    public void disLoading() {
        // runOnUiThread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.CallCenterLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * MAIN delivery lets finish() be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCMDEvent event) {
        // the peer left or refused over signalling
        if (event.getCmd() == 120005 || event.getCmd() == 120007) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no event reaches the screen while the call is taken down.
        EventBus.getDefault().unregister(this);
        // The call ends here, not in the hangup handlers. Hangup, the peer's 120005/120007, or
        // back all end it.
        mLogic.callOff();
        mLogic.unbind();
        if (activity == this) {
            activity = null;
        }
    }
}
