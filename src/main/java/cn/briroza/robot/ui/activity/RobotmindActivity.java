/*
 * Shows a chat with the robot and a monitor screen whose buttons send head and feet commands
 * through NettyManager. onCreate registers with EventBus, creates RobotMindLogic over the view
 * binding and asks for the first page of messages, which come back as babymindEvent and are added
 * to msgList either at the front or at the end. A touch listener sends one command when a
 * direction button is pressed and another when it is released, and feet buttons also repeat a
 * keep-alive through mhHandler while held. onDestroy reports how long the screen was open, tears
 * down the logic, unregisters from EventBus and clears the static instance.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.common.tutk.ConnectInfo;
import cn.briroza.robot.databinding.ActivityRobotMindBinding;
import cn.briroza.robot.logic.RobotMindLogic;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.VideoCMDEvent;
import cn.briroza.robot.logic.bean.babymindEvent;
import cn.briroza.robot.logic.bean.chatmsg;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.utils.SdCardUtil;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RobotmindActivity extends BasicActivity<ActivityRobotMindBinding> implements OnRefreshListener {

    /**
     * Set to this in onCreate and set back to null in onDestroy, so getinstance returns null
     * whenever no instance is alive.
     */
    private static Activity activity;

    private Timer mTimer;
    private int mRecordTime;
    private boolean mIsRecording;
    private String mRecordViewPath;


    private RobotMindLogic mLogic;
    /**
     * Time of the last accepted photo or record tap. Both buttons share it, so a photo tap also
     * blocks the record button for 2000 ms.
     */
    private long currTime;

    /**
     * Time the current recording was started; a stop request within 5000 ms of this is ignored.
     */
    private long RecordTime;
    private AlertDialog dialog;
    private boolean mJoined = false;
    /**
     * Backing list of adapter; every change to it is followed by a matching notify call so the
     * RecyclerView stays in step.
     */
    private List<chatmsg> msgList = new ArrayList<>();
    private MsgAdapter adapter;
    private PowerManager.WakeLock wakeLock;
    /**
     * Holds the creation time until onDestroy turns it into elapsed milliseconds, e.g. created at
     * 1,000,000 and destroyed at 1,065,000 gives 65,000.
     */
    private long MonitorRecordTime;


    public static Activity getinstance() {
        return activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_mind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts requestWindowFeature only before content is added, so it is called ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registered here and unregistered in onDestroy, which ties both onMessageEvent handlers
        // to this screen's lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        activity = this;
        MonitorRecordTime = System.currentTimeMillis();

        // Built after super.onCreate because it is handed mViewDataBinding.
        mLogic = new RobotMindLogic(this, mViewDataBinding);
        mLogic.initData();
        mViewDataBinding.setClickListener(this);

        // Only pull-down refresh is enabled; pulling triggers onRefresh below.
        mViewDataBinding.refreshLayout.setEnableRefresh(true);
        mViewDataBinding.refreshLayout.setEnableLoadmore(false);
        mViewDataBinding.refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mViewDataBinding.msgRecycleView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(msgList);
        mViewDataBinding.msgRecycleView.setAdapter(adapter);
        mViewDataBinding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing, but text made only of spaces is still sent. The
                // message is always shown locally, and is pushed to the server only when the
                // stored IsOnline value contains "ON".
                String content = mViewDataBinding.inputText.getText().toString();
                if (!"".equals(content)) {
                    chatmsg msg = new chatmsg("mobile", content, 2, System.currentTimeMillis(), false);
                    msgList.add(msg);
                    adapter.notifyItemInserted(msgList.size() - 1);
                    mViewDataBinding.msgRecycleView.scrollToPosition(msgList.size() - 1);
                    mViewDataBinding.inputText.setText("");
                    // When no value is stored the default is used, and it has no "ON" substring,
                    // so nothing is pushed.
                    String isOnline = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (isOnline.contains("ON"))
                        NettyManager.getmInstance().pushchat("dad", content);

                }
            }
        });
        // Results do not come back from this call; they arrive later as a babymindEvent.
        initMsgs();
        mViewDataBinding.bbText.setSelected(true);
        mViewDataBinding.bbLine.setVisibility(View.VISIBLE);
        // When this stored flag is true the status view is hidden for the whole session.
        boolean ischeck = (boolean) SharedPreferencesUtils.getParam(activity, "isqiemode", false);
        if (ischeck)
            mViewDataBinding.status.setVisibility(View.GONE);

    }


    private void initMsgs() {
        // Initial load; onRefresh makes the same request with 1 as the first argument instead of
        // 0.
        NettyManager.getmInstance().pullmessage(0, 0, 24);

    }

    @NonNull
    @Override
    protected void createViewBinding() {
        // One shared listener serves all sixteen direction buttons, the plain set and the set
        // ending in 1, and tells them apart by view id. The center buttons are handled in onClick
        // instead.
        mViewDataBinding.headControllDown.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllUp.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllLeft.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllRight.setOnTouchListener(onTouchListener);

        mViewDataBinding.feetControllDown.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllUp.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllLeft.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllRight.setOnTouchListener(onTouchListener);

        mViewDataBinding.headControllDown1.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllUp1.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllLeft1.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllRight1.setOnTouchListener(onTouchListener);

        mViewDataBinding.feetControllDown1.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllUp1.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllLeft1.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllRight1.setOnTouchListener(onTouchListener);
    }

    /**
     * Created only by startRing; stopRing checks it for null, so onDestroy is fine when no ring
     * was started.
     */
    MediaPlayer player;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_call:
                // Takes the first entry of the connection list; an empty list throws
                // IndexOutOfBoundsException here, before callOff runs.
                final ConnectInfo connectInfo = App.sConnectList.get(0);
                mLogic.callOff();
                final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                        .setIconType(4)
                        .setTipWord("正在为您接通，请稍后..")
                        .create();
                tipDialog.show();
                // After 1500 ms this opens WaitCallActivity and finishes this screen, unless the
                // screen was left during the wait.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isFinishing()) {
                            tipDialog.dismiss();
                            return;
                        }
                        Bundle mbundle = new Bundle();
                        Intent intentto = new Intent(RobotmindActivity.this, WaitCallActivity.class);
                        mbundle.putString("call_uid", connectInfo.getmDeviceUID());
                        mbundle.putBoolean("is_call_to", true);
                        mbundle.putBoolean("is_double_call", true);
                        DeviceBean deviceBean = new DeviceBean();
                        deviceBean.setMid(connectInfo.getmAccountId());
                        deviceBean.setMidName(connectInfo.getmNickName());
                        intentto.putExtra(Const.EXTRA_DEVICE, deviceBean);
                        intentto.putExtras(mbundle);
                        startActivityForResult(intentto, 100);
                        finish();
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                    }
                }, 1500);
                break;
            case R.id.bb_layout:
                // The two tabs swap the chat views (refresh layout and bottom bar) against the
                // monitor view, and move the selected text and the underline to match.
                mViewDataBinding.refreshLayout.setVisibility(View.VISIBLE);
                mViewDataBinding.bbBottom.setVisibility(View.VISIBLE);
                mViewDataBinding.monitor.setVisibility(View.GONE);
                mViewDataBinding.monText.setSelected(false);
                mViewDataBinding.bbText.setSelected(true);
                mViewDataBinding.bbLine.setVisibility(View.VISIBLE);
                mViewDataBinding.monitorLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.monitor_layout:
                mViewDataBinding.refreshLayout.setVisibility(View.GONE);
                mViewDataBinding.bbBottom.setVisibility(View.GONE);
                mViewDataBinding.monitor.setVisibility(View.VISIBLE);
                mViewDataBinding.monText.setSelected(true);
                mViewDataBinding.bbText.setSelected(false);
                mViewDataBinding.bbLine.setVisibility(View.INVISIBLE);
                mViewDataBinding.monitorLine.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                mLogic.callOff();
                // Same two steps as the back key in onKeyDown; the peer answering with 120008 is
                // also handled by onMessageEvent(VideoCMDEvent).
                NettyManager.getmInstance().sendVideoCMD(120008);

                finish();
                break;
            case R.id.iv_back1:
                mLogic.sizedown();
                break;
            case R.id.take_photo:
                // Debounce, e.g. an accepted tap at 10,000 ms sets currTime, a tap at 11,500 is
                // dropped because 1,500 < 2,000, and a tap at 12,100 is accepted. A dropped tap
                // does not move currTime.
                if (System.currentTimeMillis() - currTime < 2000) {
                    return;
                }
                currTime = System.currentTimeMillis();
                if (SdCardUtil.getSDCardInfo().isExist) {
                    mLogic.snapshot();
                }

                break;
            case R.id.record_video_iv:
                if (System.currentTimeMillis() - currTime < 2000) {
                    return;
                }
                currTime = System.currentTimeMillis();
                // Toggles on the recording flag kept by RobotMindLogic. If recording started at
                // 20,000 and the tap comes at 23,000, it passes the 2000 ms debounce and updates
                // currTime, then returns because 3,000 < 5,000, so the next try also has to wait
                // out the debounce.
                if (mLogic.mIsRecord) {
                    if (System.currentTimeMillis() - RecordTime < 5000) {
                        return;
                    }
                    mLogic.stopRecord(true);
                } else {
                    RecordTime = System.currentTimeMillis();
                    mLogic.startRecord();
                }
                break;
            case R.id.head_controll_center:
                // Both center buttons send the same head command 2327 through a plain click rather
                // than press and release.
                NettyManager.getmInstance().sendHeadCtrl(2327);
                break;

            case R.id.head_controll_center1:
                NettyManager.getmInstance().sendHeadCtrl(2327);

                break;

            case R.id.size_up:
                mLogic.sizeup();
                break;
            default:
                break;
        }
    }

    // Keeps re-sending the feet keep-alive command every 2 seconds while a feet button is held
    Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 4096 is handled, and each run queues the next one. A feet press at t=0
            // sends its direction command, then 4096 at 1,000, 3,000, 5,000 and so on until
            // release removes the pending message.
            if (msg.what == 4096) {
                NettyManager.getmInstance().sendFeetCtrl(4096);
                mhHandler.sendEmptyMessageDelayed(4096, 2000);
            }
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // On press, head buttons send one of four head codes, and feet buttons send one of
                // four feet codes and arm the repeat 1000 ms later. The plain and 1 buttons of
                // each direction send identical codes.
                switch (v.getId()) {

                    case R.id.head_controll_up:
                        NettyManager.getmInstance().sendHeadCtrl(2323);
                        break;
                    case R.id.head_controll_up1:
                        NettyManager.getmInstance().sendHeadCtrl(2323);
                        break;
                    case R.id.head_controll_down:
                        NettyManager.getmInstance().sendHeadCtrl(2324);
                        break;
                    case R.id.head_controll_down1:
                        NettyManager.getmInstance().sendHeadCtrl(2324);

                        break;
                    case R.id.head_controll_left:
                        NettyManager.getmInstance().sendHeadCtrl(2321);

                        break;
                    case R.id.head_controll_left1:
                        NettyManager.getmInstance().sendHeadCtrl(2321);

                        break;
                    case R.id.head_controll_right:
                        NettyManager.getmInstance().sendHeadCtrl(2322);

                        break;
                    case R.id.head_controll_right1:
                        NettyManager.getmInstance().sendHeadCtrl(2322);
                        break;

                    case R.id.feet_controll_up:
                        NettyManager.getmInstance().sendFeetCtrl(2312);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);
                        Log.e("--", "SendUserMessage MOTOR_FORWARD");
                        break;
                    case R.id.feet_controll_up1:
                        NettyManager.getmInstance().sendFeetCtrl(2312);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);
                        Log.e("--", "SendUserMessage MOTOR_FORWARD");
                        break;
                    case R.id.feet_controll_down:
                        NettyManager.getmInstance().sendFeetCtrl(2313);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);


                        Log.e("--", "SendUserMessage MOTOR_STOP");
                        break;
                    case R.id.feet_controll_down1:
                        NettyManager.getmInstance().sendFeetCtrl(2313);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);


                        Log.e("--", "SendUserMessage MOTOR_STOP");
                        break;

                    case R.id.feet_controll_left:
                        NettyManager.getmInstance().sendFeetCtrl(2310);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);

                        break;
                    case R.id.feet_controll_left1:
                        NettyManager.getmInstance().sendFeetCtrl(2310);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);

                        break;

                    case R.id.feet_controll_right:
                        NettyManager.getmInstance().sendFeetCtrl(2311);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);

                        break;
                    case R.id.feet_controll_right1:
                        NettyManager.getmInstance().sendFeetCtrl(2311);
                        mhHandler.sendEmptyMessageDelayed(4096, 1000);

                        break;

                    case R.id.feet_controll_center:
                        break;
                    case R.id.feet_controll_center1:
                        break;
                }
                Log.e("--", "onTouchListener  ACTION_DOWN id:" + v.getId());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing any feet button, or the system cancelling its touch, cancels the
                // pending 4096 repeat first and then sends 2320. Without the removal the handler
                // would keep re-arming itself and keep sending 4096 after the stop.
                if (v.getId() == R.id.feet_controll_up || v.getId() == R.id.feet_controll_down || v.getId() == R.id.feet_controll_left || v.getId() == R.id.feet_controll_right || v.getId() == R.id.feet_controll_up1 || v.getId() == R.id.feet_controll_down1 || v.getId() == R.id.feet_controll_left1 || v.getId() == R.id.feet_controll_right1) {
                    Log.d("-------=======", "我能停止脚上的电机了");
                    mhHandler.removeMessages(4096);
                    NettyManager.getmInstance().sendFeetCtrl(2320);
                }
                // Head buttons send one command on press and 2325 on release (or cancel), with no
                // repeat in between.
                if (v.getId() == R.id.head_controll_up || v.getId() == R.id.head_controll_down || v.getId() == R.id.head_controll_left || v.getId() == R.id.head_controll_right || v.getId() == R.id.head_controll_up1 || v.getId() == R.id.head_controll_down1 || v.getId() == R.id.head_controll_left1 || v.getId() == R.id.head_controll_right1) {
                    Log.d("======------", "wo");
                    NettyManager.getmInstance().sendHeadCtrl(2325);
                }
                Log.e("--", "onTouchListener  ACTION_UP id:" + v.getId());
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after this listener.
            return false;
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCMDEvent event) {
        // 120008 is the same code this screen sends when leaving, so receiving it closes this
        // screen too.
        if (event.getCmd() == 120008) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the call is ended and 120008 sent, then the key still goes to super so the
        // default back handling follows; other keys go straight to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                mLogic.callOff();
                NettyManager.getmInstance().sendVideoCMD(120008);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A new lock is made on every resume and released in the matching onPause.
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright while this screen is in front, and
        // ON_AFTER_RELEASE lets it stay on briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Robot");
        wakeLock.acquire();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the logic to its big view; any other orientation, including
        // undefined, gets the small view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mLogic.showbigview();
        } else {
            //竖屏
            mLogic.showsmallview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Start time minus now would be negative, so the subtraction is done in this order to give
        // the elapsed milliseconds passed to saveMonitorRecord.
        MonitorRecordTime = System.currentTimeMillis() - MonitorRecordTime;
        NettyManager.getmInstance().saveMonitorRecord(1, MonitorRecordTime);
        stopRing();
        // The logic is unbound and destroyed before EventBus is unregistered, so a main-thread
        // event can no longer reach this instance after these lines return.
        mLogic.unbind();


        mLogic.onDestory();

        EventBus.getDefault().unregister(this);
        mJoined = false;
        if (mTimer != null)
            mTimer.cancel();


        // Cleared last so getinstance stops returning this destroyed screen.
        activity = null;
    }

    private void startRing() {
        try {
            // If create or start throws, the exception is only printed and player may stay null,
            // which stopRing tolerates.
            player = MediaPlayer.create(this, R.raw.video_request);
            // Loops until stopRing is called.
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRing() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(babymindEvent msgevent) {
        LogUtil.debug("list ==大小 " + msgList.size() + "");

        // Compares the batch time with the stored lastestVersion, which defaults to 0, so any
        // non-negative time takes the append branch when nothing is stored. An older batch is
        // treated as history from a pull-down.
        if (msgevent.getTime() < (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l)) {
            LogUtil.debug("biubiubiu time<最新的 下拉刷新");

            for (chatmsg msg : msgevent.getMsg()) {
                // Inserting each message at index 0 reverses the batch, e.g. an event list [a, b,
                // c] puts c, b, a at the front of msgList.
                msgList.add(0, msg);
            }
            adapter.notifyDataSetChanged();
            // The list is refreshed as a whole because items were added at the front, and it then
            // scrolls to a fixed position 28.
            mViewDataBinding.msgRecycleView.scrollToPosition(28);

        } else {
            LogUtil.debug("biubiubiu time>最新的 正常显示");

            // Newer messages are appended at the end, and the whole batch is announced.
            for (chatmsg msg : msgevent.getMsg()) {
                msgList.add(msg);
            }
            // Range start is the old size, e.g. 10 existing plus a batch of 3 gives size 13, so it
            // notifies start 10 with count 3.
            adapter.notifyItemRangeInserted(msgList.size() - msgevent.getMsg().size(), msgevent.getMsg().size());
            mViewDataBinding.msgRecycleView.scrollToPosition(msgList.size() - 1);
        }
        // Either branch ends the refresh spinner, which was started by onRefresh when the batch
        // was requested that way.
        mViewDataBinding.refreshLayout.finishRefresh();
        mViewDataBinding.refreshLayout.finishLoadmore();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Asks for messages with first argument 1, where initMsgs uses 0; the reply arrives as a
        // babymindEvent.
        NettyManager.getmInstance().pullmessage(1, 0, 24);
        // Closes the spinner after 1000 ms even if no reply arrives; a reply that comes sooner
        // closes it earlier in onMessageEvent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.refreshLayout.finishRefresh();
            }
        }, 1000);

    }
}
