package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.common.tutk.ConnectInfo;
import cn.briroza.robot.common.tutk.CustomCommand;
import cn.briroza.robot.common.tutk.TUTKP2PLogic;
import cn.briroza.robot.databinding.ActivityWaitCallBinding;
import cn.briroza.robot.logic.bean.EquipmentGet;
import cn.briroza.robot.logic.bean.VideoCMDEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.p2p.P2pVideoUitls;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;

import com.tutk.p2p.TUTKP2P;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown once the robot has taken a ring-up (call_uid is its P2P UID, account_id its mid): connects
 * to the robot and asks for the call (0x901). The robot's answer (0x902) opens CallActivity for a
 * video call (is_double_call) or RobotmindActivity for monitoring; a refusal or a failed connect
 * hangs up.
 */
public class WaitCallActivity extends BasicActivity<ActivityWaitCallBinding> {

    private WaitLogic mLogic;
    private String mCallUID;
    private String mAccountID;
    private boolean mIsCallTo;
    private boolean mIsDoubleCall;
    /**
     * Set once the call is settled (answered, refused, failed or hung up). It keeps callend from
     * being sent twice and makes a late answer be ignored.
     */
    private boolean mDone;
    private MediaPlayer mPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mCallUID = bundle.getString("call_uid");
        mAccountID = bundle.getString("account_id");
        // Both flags default to true when the extras leave them out.
        mIsCallTo = bundle.getBoolean("is_call_to", true);
        mIsDoubleCall = bundle.getBoolean("is_double_call", true);
        // Registered before the connect starts, so a refusal (120005, 120007) that arrives during
        // the wait is heard.
        EventBus.getDefault().register(this);
        mLogic = new WaitLogic(this, mViewDataBinding);
        mLogic.initData();
        // The ring loops until onDestroy releases the player.
        startRing();
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hangup) {
            hangup();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back counts as hanging up, so the robot is told.
        hangup();
    }

    /** This side gives up: the robot is told (120005, 110013) and the screen closes. */
    private void hangup() {
        // callend is sent at most once, even on repeated taps. The screen always closes.
        if (!mDone) {
            mDone = true;
            P2pVideoUitls.callend();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCMDEvent event) {
        // the robot refused or left over signalling before answering
        if (event.getCmd() == 120005 || event.getCmd() == 120007) {
            // Set here so onDestroy does not send callend after the robot has already ended the
            // call.
            mDone = true;
            P2pVideoUitls.singlecalloff();
            finish();
        }
    }

    private void answered() {
        // Set first, so the finish below does not make onDestroy hang up the call that the next
        // screen takes over.
        mDone = true;
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.mByClientConnect = false;
        connectInfo.mDeviceUID = mCallUID;
        connectInfo.mDeviceChannel = 0;
        connectInfo.mAccountId = mAccountID;
        EquipmentGet equipment = mViewDataBinding.getEquipment();
        // Falls back to the mid when the equipment request has not answered yet.
        connectInfo.mNickName = equipment != null ? equipment.getMidName() : mAccountID;
        App.sConnectList.add(connectInfo);
        Bundle bundle = new Bundle();
        bundle.putString("account_id", mAccountID);
        bundle.putBoolean("is_call_to", mIsCallTo);
        bundle.putBoolean("is_double_call", mIsDoubleCall);
        // The next screen gets the same extras except call_uid. The connection itself goes through
        // App.sConnectList.
        Intent intent = new Intent(this, mIsDoubleCall ? CallActivity.class : RobotmindActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void failed(String tip) {
        // The first outcome wins. A later failure or refusal after an answer or hang-up is
        // dropped.
        if (mDone) {
            return;
        }
        mDone = true;
        new Toastor(this).showSingletonToast(tip);
        P2pVideoUitls.callend();
        finish();
    }

    private void startRing() {
        try {
            // MediaPlayer.create returns null when it fails, and the catch then swallows the
            // error. A call can go on without the ring, so onDestroy checks for null.
            mPlayer = MediaPlayer.create(this, R.raw.video_request);
            mPlayer.setLooping(true);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mLogic.unbind();
        if (mPlayer != null) {
            mPlayer.release();
        }
        // Closing the screen any other way (for example by the system) still hangs up once.
        if (!mDone) {
            mDone = true;
            P2pVideoUitls.callend();
        }
    }

    /** The P2P half: the connect and the call request, heard on the SDK's threads. */
    private class WaitLogic extends TUTKP2PLogic<ActivityWaitCallBinding> {

        WaitLogic(Activity activity, ActivityWaitCallBinding binding) {
            super(activity, binding);
        }

        @Override
        public void initData() {
            EntityRequest<EquipmentGet> request = new EntityRequest<>(Const.URL_EQUIPMENT_GET, EquipmentGet.class);
            // The equipment asked for is the calling robot's, by its mid.
            request.add("mid", mAccountID);
            request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
            execute(request, new ResponseListener<EquipmentGet>() {
                @Override
                public void onSucceed(int what, Result<EquipmentGet> response) {
                    super.onSucceed(what, response);
                    mDataBinding.setEquipment(response.getResult());
                }
            });
            // Bound before the connect starts, so no status callback for it is missed.
            bind();
            TUTKP2P.TK_getInstance().TK_client_connect(mCallUID, "<DEVICE_PASSWORD>", 0);
        }

        @Override
        public void receiveConnectInfo(String uid, int sid, int status) {
            // The callbacks are shared by all connections, so only this UID counts. Status 3 ends
            // the wait as a failed connect.
            if (status == 3 && mCallUID.equalsIgnoreCase(uid)) {
                fail();
            }
        }

        @Override
        public void receiveClientStartInfo(String uid, int avIndex, int result) {
            if (!mCallUID.equalsIgnoreCase(uid)) {
                return;
            }
            // Result 2 sends the call request and result 3 fails. Any other result keeps waiting.
            if (result == 2) {
                // asked from the main thread: the SDK lists the connection once this callback is over
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(mCallUID, 0, 0x901,
                                CustomCommand.SMsgAVIoctrlCallReq.parseContent(App.sSelfAccountID, App.sSelfUID, mIsDoubleCall ? 1 : 0, 1, null));
                    }
                });
            } else if (result == 3) {
                fail();
            }
        }

        @Override
        public void receiveIOCtrlDataInfo(String uid, int channel, int type, byte[] data) {
            if (type != 0x902 || !mCallUID.equalsIgnoreCase(uid)) {
                return;
            }
            // The data is parsed on the SDK thread; only the flag crosses to the main thread.
            final boolean accepted = CustomCommand.SMsgAVIoctrlCallResp.parseToStruct(data).answer == 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An answer that arrives after a hang-up or failure is ignored.
                    if (mDone) {
                        return;
                    }
                    if (accepted) {
                        answered();
                    } else {
                        failed("对方已拒绝");
                    }
                }
            });
        }

        private void fail() {
            // failed() shows a toast and finishes the screen, so it must run on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    failed("连接失败");
                }
            });
        }
    }
}
