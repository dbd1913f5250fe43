/*
 * Keeps one long-lived server session and carries the app's call, chat, sync and device-command
 * traffic over it. connect opens the socket on a worker thread. A successful connect leads to the
 * signed login, and a successful login send starts sycLocalMsg, whose own success sends
 * getDeviceStatus and demandCMD(121001). Each outgoing request is built as a protobuf message and
 * wrapped in a MineMessage whose header holds a timestamp, a command code and the payload length,
 * then handed to NettyClient.send. Server pushes come in through nettyRecevieListener, which
 * updates call state, opens screens and posts EventBus events, while mhandler on the main looper
 * runs the delayed work: re-login, call extension, failed-call cleanup and the quiet-player
 * signal. Call state shared by these paths lives in isInCall, mylistener and NettyClient's
 * callBean.
 */
package cn.briroza.robot.netty;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.MainLogic;
import cn.briroza.robot.logic.bean.BindCMDEvent;
import cn.briroza.robot.logic.bean.CallErrorEvent;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.EmquipmentBean;
import cn.briroza.robot.logic.bean.Eventdevice;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.MessageEvent;
import cn.briroza.robot.logic.bean.ParentControlEvent;
import cn.briroza.robot.logic.bean.PlayStatusEvent;
import cn.briroza.robot.logic.bean.PlayerQuietEvent;
import cn.briroza.robot.logic.bean.UserChangeEvent;
import cn.briroza.robot.logic.bean.VideoCMDEvent;
import cn.briroza.robot.logic.bean.babymindEvent;
import cn.briroza.robot.logic.bean.batteryEvent;
import cn.briroza.robot.logic.bean.chatmsg;
import cn.briroza.robot.logic.bean.onlineEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.business.OnServerConnectListener;
import cn.briroza.robot.playActivity.DeviceWaitActivity;
import cn.briroza.robot.ui.activity.LoginActivity;
import cn.briroza.robot.ui.activity.SmallParentTipActivity;
import cn.briroza.robot.ui.activity.WaitCallActivity;
import cn.briroza.robot.utils.Base64;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.StatusUtil;
import cn.briroza.robot.utils.Toolutils;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.yanzhenjie.nohttp.NoHttp;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

/**
 * Process-wide singleton held in mInstance; whichever getmInstance overload runs first fixes the
 * Context used for every toast and activity start below.
 */
public class NettyManager {

    private static NettyManager mInstance;
    /**
     * Most uses go through getApplicationContext(), but the DeviceWaitActivity intent, the
     * SmallParentTipActivity start and Toolutils.applyRemind use this context directly.
     */
    private Context mContext;
    /**
     * Listener of the pending call or monitor, set by addlistener. ClientPhonecallback reports
     * success on code 1 and then clears it, and nettydisconnected reports failed and clears it. A
     * second call or monitor before the answer replaces the first listener.
     */
    CallbackListener mylistener;
    /**
     * The "what" codes of the messages that mhandler handles; each one selects a case in
     * handleMessage.
     */
    private final int RELONGIN = 1;
    private final int EXTENDCALL = 4;
    private final int ERRORCALL = 5;
    private final int QUITEPLAYER = 6;

    /**
     * 1000 × 60 × 2 = 120000 ms, the gap between two EXTENDCALL runs while a call is up.
     */
    private final int EXTENDCALL_TIME = 1000 * 60 * 2;
    public boolean showFloat = false;
    /**
     * Passed to Toolutils.applyRemind and incremented after each use in pullmessage(); the first
     * reminder gets 1, the next 2, and so on.
     */
    public int mcount = 1;
    public int clockpos = 0;

    public HashMap<String, Integer> callnameHaspMap = new HashMap<>();

    /**
     * Package-private, so code outside this package can get the instance only through
     * getmInstance.
     */
    NettyManager(Context context) {
        mContext = context;
    }

    /**
     * Set true by call and monitor before the ring-up is sent. Set false by calloff, by a
     * disconnect and by the remote events 120005, 120007 and 120008 in VideoCMD.
     */
    public boolean isInCall = false;

    /**
     * Once an instance exists, the context argument is ignored.
     */
    public static NettyManager getmInstance(Context context) {


        if (mInstance == null) {
            mInstance = new NettyManager(context);
        }
        return mInstance;
    }

    /**
     * With no instance yet, the PluginAPP application object becomes the context.
     */
    public static NettyManager getmInstance() {


        if (mInstance == null) {
            mInstance = new NettyManager(PluginAPP.getInstance());
        }
        return mInstance;
    }

    /**
     * Every call starts a new thread, so the socket connect never blocks the caller. Both outcomes
     * are posted back to the main looper, so nettylogin and retryLogin run on the main thread.
     * Nothing here checks for an existing connection, and serverLogin reuses this path to
     * reconnect.
     */
    public void connect() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The host comes from Const.NETTYHOST and the port is fixed at 6806.
                // nettyRecevieListener is passed here, so every push on this connection reaches
                // that single listener.
                NettyClient.getInstance().connect(new InetSocketAddress(Const.NETTYHOST, 6806), new OnServerConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        // Posting to the main looper makes nettylogin run on the main thread,
                        // whatever thread reports the connect.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.debug(" netty connect success");
                                // Login has to follow a successful connect, and the sync chain
                                // starts only from the login's own send success.
                                nettylogin();

                            }
                        });

                    }

                    @Override
                    public void onConnectFailed() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.debug(" netty connect failed");
                                // A failed connect is not retried at once. retryLogin schedules
                                // MainLogic.login three seconds later.
                                retryLogin();
                            }
                        });
                    }
                }, nettyRecevieListener);

            }
        }).start();


    }

    /**
     * Receives every server push. Calls can arrive off the main thread: the branches that touch UI
     * post to the main looper.
     */
    public NettyRecevieListener nettyRecevieListener = new NettyRecevieListener() {
        // Answer to this client's ring-up. Code 1 counts as success: the call identities in
        // callBean become the app's own, MainLogic is restarted, the two-minute extension timer
        // starts and WaitCallActivity opens. Any other code shows a reason, stores a failed record
        // over HTTP and queues ERRORCALL, which hangs up.
        @Override
        public void ClientPhonecallback(final int error) {
            LogUtil.debug("wait ClientPhonecallback error" + error);
            if (error != 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // The switch runs inside the posted runnable, so the toast and the record
                        // request are issued on the main thread.
                        switch (error) {
                            case 129:
                            // Codes 129 and 14 share this branch. A TEL_MONITOR ring-up stores a
                            // monitor record with status 2, and any other type stores a call
                            // record with status 4.
                            case 14:

                                Toast.makeText(mContext.getApplicationContext(), "对方不在线", Toast.LENGTH_SHORT).show();
                                if (NettyClient.getInstance().callBean.getTelType() == ProtoDemoheader.eTelephone.TEL_MONITOR_VALUE) {
                                    saveMonitorRecord(2, 0);
                                } else {
                                    saveCallRecord(4);
                                }

                                break;


                            // Code 131 always stores monitor status 3, whatever the telephone
                            // type.
                            case 131:

                                Toast.makeText(mContext.getApplicationContext(), "对方相机不可用", Toast.LENGTH_SHORT).show();
                                saveMonitorRecord(3, 0);
                                break;
                            // Code 136 stores monitor status 3 for a monitor and call status 5
                            // otherwise.
                            case 136:


                                Toast.makeText(mContext.getApplicationContext(), "对方正在通话中", Toast.LENGTH_SHORT).show();
                                if (NettyClient.getInstance().callBean.getTelType() == ProtoDemoheader.eTelephone.TEL_MONITOR_VALUE) {
                                    saveMonitorRecord(3, 0);
                                } else {
                                    saveCallRecord(5);
                                }
                                break;
                            // Unknown codes show the raw number and are stored as monitor status 3
                            // even for video calls; for example, error 200 toasts "200" and calls
                            // saveMonitorRecord(3, 0).
                            default:

                                Toast.makeText(mContext.getApplicationContext(), error + "", Toast.LENGTH_SHORT).show();
                                saveMonitorRecord(3, 0);
                                break;


                        }
                    }
                });

                // mhandler shares the main looper's queue with the runnable posted just above,
                // which was queued first, so the toast and the record run before the hang-up in
                // ERRORCALL.
                mhandler.sendEmptyMessage(ERRORCALL);
            } else {
                Bundle bundle = new Bundle();
                // The identities are copied from callBean before MainLogic is torn down and
                // rebuilt below.
                App.sSelfUID = NettyClient.getInstance().callBean.getMcallUID();
                App.sSelfAccountID = NettyClient.getInstance().callBean.getmAccountID();
                // With no MainLogic instance there is no restart and no extension timer, but the
                // wait screen still opens.
                if (MainLogic.getIntance() != null) {
                    MainLogic.getIntance().unInitAll();
                    // The pending EXTENDCALL is removed before a new one is scheduled, so one
                    // timer runs. Without the removal, two answered calls would give two chains,
                    // each re-sending every two minutes.
                    mhandler.removeMessages(EXTENDCALL);
                    MainLogic.getIntance().initAll();
                    mhandler.sendEmptyMessageDelayed(EXTENDCALL, EXTENDCALL_TIME);

                }
                LogUtil.debug("netty call " + NettyClient.getInstance().callBean.getMcallUID() + " device " + NettyClient.getInstance().callBean.getMdeviceUID());
                Intent intent = new Intent(mContext.getApplicationContext(), WaitCallActivity.class);
                // call_uid carries the device UID and account_id carries getmID, not the calling
                // UID stored in App above.
                bundle.putString("call_uid", NettyClient.getInstance().callBean.getMdeviceUID());
                bundle.putString("account_id", NettyClient.getInstance().callBean.getmID());
                bundle.putBoolean("is_call_to", true);
                // is_double_call is false only for a monitor ring-up; a video ring-up sets it
                // true.
                if (NettyClient.getInstance().callBean.getTelType() == ProtoDemoheader.eTelephone.TEL_MONITOR_VALUE) {
                    bundle.putBoolean("is_double_call", false);
                } else {
                    bundle.putBoolean("is_double_call", true);
                }
                intent.putExtras(bundle);
                // NEW_TASK is needed because the start goes through the application context, which
                // has no activity task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
            // The listener is one-shot. It is cleared after firing, so a later callback or a
            // disconnect cannot notify the same caller twice. Only an accepted ring-up is a success;
            // a refused one has its toast above.
            if (mylistener != null) {
                if (error == 1)
                    mylistener.success();
                mylistener = null;
            }


        }

        @Override
        public void serverLogin() {
            // A login request from the server is answered by a full reconnect. connect logs in
            // again once the socket is up.
            connect();
        }

        @Override
        public void DevicePhonecallback(final int error) {
            // Answer on the device side of a call. Any code other than 1 toasts the raw code and
            // sends a hang-up whose results are ignored. On 1, App.sSelfUID becomes the device
            // UID, the extension timer restarts (only when MainLogic exists) and
            // DeviceWaitActivity opens. Unlike ClientPhonecallback, this branch does not touch
            // mylistener.
            LogUtil.debug("netty DevicePhonecallback");
            if (error != 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(mContext.getApplicationContext(), error + "", Toast.LENGTH_SHORT).show();

                    }
                });

                calloff(new CallbackListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failed() {

                    }
                });
            } else {

                App.sSelfUID = NettyClient.getInstance().callBean.getMdeviceUID();

                if (MainLogic.getIntance() != null) {

                    mhandler.removeMessages(EXTENDCALL);
                    mhandler.sendEmptyMessageDelayed(EXTENDCALL, EXTENDCALL_TIME);
                }
                Intent intent = new Intent(mContext, DeviceWaitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }

        }

        @Override
        public void SycLocalMsgcallback(int errorCode) {
            // errorCode is not read. One message is always pulled, and when the stored syncType
            // equals MSG_EVENT_VALUE the device list is also reloaded over HTTP.
            pullmessage();
            if (((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0)) == ProtoDemoheader.eMessage.MSG_EVENT_VALUE) {
                LogUtil.debug("netty 设备刷新");
                frashList();
            }


        }

        @Override
        public void PullMsgcallback(List<chatmsg> chatmsgs, int errorCode, long currentVersion) {
            // Only results with error code 1 are forwarded, as a babymindEvent. Others are dropped.
            if (errorCode == 1) {

                babymindEvent babymindEvent = new babymindEvent(chatmsgs, currentVersion);
                EventBus.getDefault().post(babymindEvent);
            }
        }

        @Override
        public void CMDCtrl(int cmdid, String param, int error) {
            // The cmdids are tested by separate ifs, not else-if, so each branch is checked in
            // turn; only one can match a given id.
            LogUtil.debug("收到消息了" + cmdid + " 参数" + param + " error " + error);
            // 150003 ends the session the same way toLogout does.
            if (cmdid == 150003) {
                LogUtil.debug("收到重复登录消息 退出登录");
                Logout();
            }
            if (cmdid == 150005) {
                EventBus.getDefault().post(new ParentControlEvent(1));
            }
            // 150006 acts only while StatusUtil.appControlEnable is set. param must be a JSON
            // object with package, time and mid, and the tip screen opens only when mid equals the
            // bound device's mid, so pushes for another device are dropped. getDevice() is
            // dereferenced without a null check.
            if (cmdid == 150006 && StatusUtil.appControlEnable) {
                LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                Intent intent = new Intent(mContext, SmallParentTipActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JSONObject jsonObject = JSONObject.parseObject(param);
                String package_str = jsonObject.getString("package");
                String time = jsonObject.getString("time");
                String mid = jsonObject.getString("mid");
                if (loginInfoBean.getDevice().getMid().equals(mid)) {
                    LogUtil.debug("收到消息了" + package_str + "" + time);
                    intent.putExtra("appname", package_str);
                    intent.putExtra("time", time);
                    mContext.startActivity(intent);
                }

            }
            // The battery value is forwarded only for the bound device's mid, unlike the 121001
            // branch in VideoCMD, which does not filter by mid.
            if (cmdid == 121001) {
                LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                JSONObject jsonObject = JSONObject.parseObject(param);
                String battery = jsonObject.getString("battery");
                String mid = jsonObject.getString("mid");
                if (loginInfoBean.getDevice().getMid().equals(mid)) {
                    batteryEvent batteryEvent = new batteryEvent(battery);
                    EventBus.getDefault().post(batteryEvent);
                    LogUtil.debug("收到消息了" + mid + " " + battery);
                }
            }
        }

        @Override
        public void toLogout() {
            LogUtil.debug("收到重复登录消息 退出登录");
            Logout();

        }

        @Override
        public void nettydisconnected() {
            // A pending call or monitor gets failed and is released, so its caller is not left
            // waiting on an answer that will not come.
            isInCall = false;
            if (mylistener != null) {
                mylistener.failed();
                mylistener = null;
            }
        }

        @Override
        public void IsdeviceOnline() {
            EventBus.getDefault().post(new onlineEvent());
        }

        @Override
        public void VideoCMD(final int cmdid, String param, int error) {

            // Remote call control. 120006, 120007, 120005 and 120008 are re-posted as
            // VideoCMDEvent with the same id. The last three also clear isInCall, and 120007 and
            // 120005 show a toast. 130013 forwards param in a PlayerQuietEvent, and 121001 reads
            // the battery field from param. Any other id is ignored.
            if (cmdid == 120006) {
                EventBus.getDefault().post(new VideoCMDEvent(120006));
            } else if (cmdid == 120007) {
                EventBus.getDefault().post(new VideoCMDEvent(120007));
                isInCall = false;
                toast("对方已拒绝");
            } else if (cmdid == 120005) {
                EventBus.getDefault().post(new VideoCMDEvent(120005));
                isInCall = false;
                toast("对方已退出");
            } else if (cmdid == 120008) {
                isInCall = false;
                EventBus.getDefault().post(new VideoCMDEvent(120008));
            } else if (cmdid == 130013) {
                PlayerQuietEvent playerQuietEvent = new PlayerQuietEvent();
                playerQuietEvent.setMsg(param);
                EventBus.getDefault().post(playerQuietEvent);
            } else if (cmdid == 121001) {
                JSONObject jsonObject = JSONObject.parseObject(param);
                String battery = jsonObject.getString("battery");

                batteryEvent batteryEvent = new batteryEvent(battery);
                EventBus.getDefault().post(batteryEvent);

            }
        }

        @Override
        public void FreshPlaystatus(int musicstatus, int listposition, int playposition, int playduration, String songname, int playvolume) {
            // Each update cancels and restarts a 10-second QUITEPLAYER timer, so the quiet event
            // fires only after 10 s without updates. For example, updates at 0 s and 6 s lead to
            // the empty PlayerQuietEvent at 16 s.
            mhandler.removeMessages(QUITEPLAYER);
            PlayStatusEvent playStatusEvent = new PlayStatusEvent(musicstatus, listposition, playposition, playduration, songname, playvolume);
            EventBus.getDefault().post(playStatusEvent);
            mhandler.sendEmptyMessageDelayed(QUITEPLAYER, 1000 * 10);
        }

        @Override
        public void BINDCMD(int cmdid, String data, int error) {
            // Only 121000 is forwarded, with its data string unchanged.
            if (cmdid == 121000) {
                BindCMDEvent event = new BindCMDEvent(cmdid, data);
                EventBus.getDefault().post(event);

            }
        }
    };


    /** A toast from the netty thread, shown on the main thread. */
    private void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rings the device in bean as a video call (TEL_VIDEO). This method only sends: the outcome
     * arrives later in ClientPhonecallback, which notifies callbackListener through mylistener. A
     * send error is only logged, and the listener then hears only from a later answer or a
     * disconnect.
     */
    public void call(DeviceBean bean, CallbackListener callbackListener) {
        // isInCall and the listener are set before sending, so an answer that comes back quickly
        // finds them in place.
        isInCall = true;
        addlistener(callbackListener);
        LoginInfoBean infoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        // The sender is this Android client, identified by the logged-in uid and name.
        ProtoDemo.EduPtopClient.Builder fromBuilder = ProtoDemo.EduPtopClient.newBuilder();
        fromBuilder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        fromBuilder.setId(infoBean.getUid());
        fromBuilder.setNickname(infoBean.getName());
        ProtoDemo.EduPtopClient fromClient = fromBuilder.build();

        // The receiver is the device whose mid is in bean; no nickname is set for it.
        ProtoDemo.EduPtopClient.Builder toBuilder = ProtoDemo.EduPtopClient.newBuilder();
        toBuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        toBuilder.setId(bean.getMid());
        ProtoDemo.EduPtopClient toClient = toBuilder.build();


        ProtoDemo.EduRingUp.Builder ringUpBuilder = ProtoDemo.EduRingUp.newBuilder();
        ringUpBuilder.setTelephone(ProtoDemoheader.eTelephone.TEL_VIDEO);

        ringUpBuilder.setFromClient(fromClient);
        ringUpBuilder.setToClient(toClient);
        // The cast keeps only the low 32 bits of the millisecond clock, so the value wraps about
        // every 49.7 days and can be negative. The same value goes into the ring-up and into the
        // header.
        int timestamp = (int) System.currentTimeMillis();
        ringUpBuilder.setTimestamp(timestamp);
        ProtoDemo.EduRingUp eduRingUp = ringUpBuilder.build();


        // The payload is serialised once for the header length and again for the body; both calls
        // work on the same built message, so the length matches the body.
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110010, eduRingUp.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduRingUp.toByteArray());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty call success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty call failed");

            }
        });

    }

    private void addlistener(CallbackListener callbackListener) {
        this.mylistener = callbackListener;
    }

    /**
     * Same as call except that the telephone type is TEL_MONITOR and a send error also calls
     * callbackListener.failed at once. Both use header code 110010, so only the telephone type
     * tells the two ring-ups apart.
     */
    public void monitor(DeviceBean bean, CallbackListener callbackListener) {
        isInCall = true;
        addlistener(callbackListener);

        LoginInfoBean infoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemo.EduPtopClient.Builder fromBuilder = ProtoDemo.EduPtopClient.newBuilder();
        fromBuilder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        fromBuilder.setId(infoBean.getUid());
        fromBuilder.setNickname(infoBean.getName());
        ProtoDemo.EduPtopClient fromClient = fromBuilder.build();

        ProtoDemo.EduPtopClient.Builder toBuilder = ProtoDemo.EduPtopClient.newBuilder();
        toBuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        toBuilder.setId(bean.getMid());
        ProtoDemo.EduPtopClient toClient = toBuilder.build();


        ProtoDemo.EduRingUp.Builder ringUpBuilder = ProtoDemo.EduRingUp.newBuilder();
        ringUpBuilder.setTelephone(ProtoDemoheader.eTelephone.TEL_MONITOR);

        ringUpBuilder.setFromClient(fromClient);
        ringUpBuilder.setToClient(toClient);
        int timestamp = (int) System.currentTimeMillis();
        ringUpBuilder.setTimestamp(timestamp);
        ProtoDemo.EduRingUp eduRingUp = ringUpBuilder.build();


        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110010, eduRingUp.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduRingUp.toByteArray());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty monitor call success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty monitor call failed");
                callbackListener.failed();
            }
        });

    }

    /**
     * Hangs up the session named by callBean's call UID and session id. The listener hears success
     * or failed from the send result, and the extension timer stops only when the send succeeds.
     * isInCall is cleared before sending, whatever the result.
     */
    public void calloff(final CallbackListener callbackListener) {
        isInCall = false;

        ProtoDemo.EduPtopUid.Builder builder = ProtoDemo.EduPtopUid.newBuilder();
        // callBean is a static field of NettyClient, so the static access here and the instance
        // access on the next line reach the same object.
        builder.setPtopUid(NettyClient.callBean.getMcallUID());
        builder.setPtopSession(NettyClient.getInstance().callBean.getPtopSession());

        ProtoDemo.EduPtopUid eduPtopUid = builder.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110013, eduPtopUid.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduPtopUid.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                callbackListener.success();
                mhandler.removeMessages(EXTENDCALL);

            }

            @Override
            public void error() {
                callbackListener.failed();
            }
        });
        // tutk_logout runs right after the send is queued, without waiting for its result.
        if (MainLogic.getIntance() != null) {
            MainLogic.getIntance().tutk_logout();


        }

    }

    /**
     * Sent by the EXTENDCALL case every two minutes while a call is up. It uses App.sSelfUID,
     * which the answer callbacks set to the caller's or the device's UID, with the session from
     * callBean, and its results are ignored.
     */
    public void extendcall() {
        //扩展呼呼

        ProtoDemo.EduPtopUid.Builder builder = ProtoDemo.EduPtopUid.newBuilder();
        builder.setPtopUid(App.sSelfUID);
        builder.setPtopSession(NettyClient.getInstance().callBean.getPtopSession());

        ProtoDemo.EduPtopUid eduPtopUid = builder.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110012, eduPtopUid.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduPtopUid.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Sends Msg as a chat to the group whose id is the bound device's mid. The group chat is
     * nested inside an EduMessage of type MSG_BABY_MOOD with command 110017, the same code used in
     * the header.
     */
    public void pushchat(String Name, String Msg) {
        long currenttime = System.currentTimeMillis();
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String uid = loginInfoBean.getUid();
        String userTypeKey = loginInfoBean.getUserType().getKey();
        LogUtil.debug("lgq" + loginInfoBean.getUserType().getKey());

        ProtoDemo.EduMessage.Builder eduMessageBuilder = ProtoDemo.EduMessage.newBuilder();

        ProtoDemo.EduBriefClient.Builder briefClientbuilder = ProtoDemo.EduBriefClient.newBuilder();
        briefClientbuilder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        // The same six user-type keys as isiDenself. A key outside the six leaves the identity
        // unset in the message.
        if (userTypeKey.equals("dad")) {
            briefClientbuilder.setIdentity(ProtoDemoheader.eIdentity.IDEN_DAD);
        } else if (userTypeKey.equals("mother")) {
            briefClientbuilder.setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM);
        } else if (userTypeKey.equals("grandpa")) {
            briefClientbuilder.setIdentity(ProtoDemoheader.eIdentity.IDEN_DAD_GRANDPA);
        } else if (userTypeKey.equals("grandma")) {
            briefClientbuilder.setIdentity(ProtoDemoheader.eIdentity.IDEN_DAD_GRANDMA);
        } else if (userTypeKey.equals("grandfather")) {
            briefClientbuilder.setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM_GRANDPA);
        } else if (userTypeKey.equals("grandmother")) {
            briefClientbuilder.setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM_GRANDMA);
        }
        briefClientbuilder.setId(uid);
        ProtoDemo.EduBriefClient briefClient = briefClientbuilder.build();
        LogUtil.debug("lgq  briefClient" + briefClient.getIdentity());

        ProtoDemo.EduGroupChat.Builder builder = ProtoDemo.EduGroupChat.newBuilder();
        builder.setGroupId(loginInfoBean.getDevice().getMid());
        builder.setListeningType("chat");
        builder.setFromClient(briefClient);
        builder.setContent(Msg);
        ProtoDemo.EduGroupChat eduGroupChat = builder.build();

        eduMessageBuilder.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        // A random UUID with its dashes removed gives a 32-character lowercase hex id for each
        // message.
        eduMessageBuilder.setId(UUID.randomUUID().toString().replace("-", "").toLowerCase());
        eduMessageBuilder.setCmd(110017);
        eduMessageBuilder.setMsg(eduGroupChat.toByteString());
        ProtoDemo.EduMessage eduMessage = eduMessageBuilder.build();
        LogUtil.debug(briefClient.toString());

        // The header timestamp is cut from the clock reading taken when the method starts, not a
        // fresh one.
        MineFixHeader mineFixHeader = new MineFixHeader((int) currenttime, 110017, eduMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });


    }

    /**
     * Asks for at most one message of the stored syncType, for versions 0 up to the stored
     * lastestVersion, for the bound device. The bound device's mid is read without a null check.
     */
    public void pullmessage() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPullMessage.Builder builder1 = ProtoDemo.EduPullMessage.newBuilder();
        // syncType is read again for each comparison. A value matching none of the three types
        // falls through to MSG_NONE.
        if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_EVENT_VALUE) {
            builder1.setType(ProtoDemoheader.eMessage.MSG_EVENT);
        } else if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_BABY_MOOD_VALUE) {
            LogUtil.debug("lgq setMSG_BABY_MOOD");
            builder1.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
            // For baby-mood sync a reminder is raised when lastestVersion has passed notifylast,
            // but not while notifylast is still 0, and notifylast then catches up. Example:
            // notifylast 5 and lastestVersion 8 call applyRemind and store 8, so the next call
            // with both at 8 does nothing. Starting from notifylast 0, the same step only stores 8
            // without a reminder.
            if ((long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l) > (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "notifylast", 0l)) {
                if ((long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "notifylast", 0l) > 0) {
                    Toolutils.applyRemind(mContext, mcount++);
                }
                SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "notifylast", (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l));
            }
        } else if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_COMMAND_STREAM_VALUE) {
            builder1.setType(ProtoDemoheader.eMessage.MSG_COMMAND_STREAM);
        } else {
            builder1.setType(ProtoDemoheader.eMessage.MSG_NONE);
        }

        builder1.setId(loginInfoBean.getDevice().getMid());
        LogUtil.debug("lgq syncVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncVersion", 0l));
        LogUtil.debug("lgq lastestVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l));
        builder1.setMinVersion(0);
        builder1.setMaxVersion((long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l));
        // A max count of 1 means only one message is requested; the reply is handled by
        // PullMsgcallback.
        builder1.setMaxCount(1);

        ProtoDemo.EduPullMessage eduPullMessage = builder1.build();

        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110014, eduPullMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduPullMessage.toByteArray());
        LogUtil.debug("lgq pull message " + eduPullMessage.toString());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty pullmessage success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty pullmessage failed");
            }
        });


    }

    //page页数 reserved 保留参数 pagecount 每一页的数量
    public void pullmessage(int page, int reserved, int pagecount) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPullMessage.Builder builder1 = ProtoDemo.EduPullMessage.newBuilder();
        if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_EVENT_VALUE) {
            builder1.setType(ProtoDemoheader.eMessage.MSG_EVENT);
        } else if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_BABY_MOOD_VALUE) {
            LogUtil.debug("lgq setMSG_BABY_MOOD");
            builder1.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        } else if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_COMMAND_STREAM_VALUE) {
            builder1.setType(ProtoDemoheader.eMessage.MSG_COMMAND_STREAM);
        } else {
            builder1.setType(ProtoDemoheader.eMessage.MSG_NONE);
        }

        builder1.setId(loginInfoBean.getDevice().getMid());
        LogUtil.debug("lgq syncVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncVersion", 0l));
        LogUtil.debug("lgq lastestVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l));
        builder1.setMinVersion(0);
        // Page 0 sends max version 0. Any other page asks up to the stored lastpage minus 1, the
        // versions just below the last one seen; for example, lastpage 40 gives max version 39.
        if (page != 0) {
            builder1.setMaxVersion((long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastpage", 0l) - 1);
        } else {
            builder1.setMaxVersion(0);
        }
        builder1.setMaxCount(pagecount);

        ProtoDemo.EduPullMessage eduPullMessage = builder1.build();

        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110014, eduPullMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduPullMessage.toByteArray());
        LogUtil.debug("lgq pull message " + eduPullMessage.toString());
        LogUtil.debug("biubiubiu pullmessage" + eduPullMessage.toString());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty pullmessage success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty pullmessage failed");
            }
        });


    }


    /**
     * Asks for the baby-mood version state of the bound device and returns without sending when no
     * device is bound. A successful send chains getDeviceStatus and demandCMD(121001), the same id
     * the battery branches of CMDCtrl and VideoCMD handle.
     */
    public void sycLocalMsg() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduMessageVersion.Builder localmessage = ProtoDemo.EduMessageVersion.newBuilder();
        if (loginInfoBean.getDevice() == null) return;
        localmessage.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        localmessage.setId(loginInfoBean.getDevice().getMid());

        ProtoDemo.EduMessageVersion eduMessageVersion = localmessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110015, eduMessageVersion.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduMessageVersion.toByteArray());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                getDeviceStatus();
                demandCMD(121001);

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Reports the last synced message id and version for the stored syncType. lastestVersion is
     * copied into syncVersion before the send, so the copy stays even if the send fails.
     */
    public void sycServiceMsg() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduMessageVersion.Builder localmessage = ProtoDemo.EduMessageVersion.newBuilder();

        if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_EVENT_VALUE) {
            localmessage.setType(ProtoDemoheader.eMessage.MSG_EVENT);
        } else if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_BABY_MOOD_VALUE) {
            localmessage.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        } else if ((int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == ProtoDemoheader.eMessage.MSG_COMMAND_STREAM_VALUE) {
            localmessage.setType(ProtoDemoheader.eMessage.MSG_COMMAND_STREAM);
        } else {
            localmessage.setType(ProtoDemoheader.eMessage.MSG_NONE);
        }
        localmessage.setId(loginInfoBean.getDevice().getMid());
        // Defaults are an empty id and version 0 when nothing has been stored yet.
        localmessage.setSyncMessageId((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestMessageId", ""));
        localmessage.setSyncVersion((long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l));
        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "syncVersion", (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0l));

        ProtoDemo.EduMessageVersion eduMessageVersion = localmessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110016, eduMessageVersion.toByteArray().length);
        LogUtil.debug("biubiubiu sysserviceMsg" + eduMessageVersion.toString());
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduMessageVersion.toByteArray());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });


    }

    /**
     * Addresses the device by callBean's getmID, not the bound device, so the command goes to the
     * peer of the current call. It uses pipeline code 110019 with no body.
     */
    public void sendVideoCMD(final int cmd) {

        LogUtil.debug("sendVideoCMD");
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String MID = NettyClient.callBean.getmID();

        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(MID);
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(cmd);
        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty  success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty  failed");
            }
        });
    }

    /**
     * Asks for the status of exactly one client, the bound device. It returns early, with only a
     * log line, when no device is bound.
     */
    public void getDeviceStatus() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean.getDevice() == null || loginInfoBean.getDevice() == null) {
            LogUtil.debug("eduClientStatusList == null");
            return;
        }
        ProtoDemo.EduClientStatus.Builder builder = ProtoDemo.EduClientStatus.newBuilder();
        builder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        builder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemo.EduClientStatus eduClientStatus = builder.build();

        ProtoDemo.EduClientStatusList.Builder listBuilder = ProtoDemo.EduClientStatusList.newBuilder();
        listBuilder.addClients(eduClientStatus);
        ProtoDemo.EduClientStatusList eduClientStatusList = listBuilder.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110022, eduClientStatusList.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduClientStatusList.toByteArray());
        LogUtil.debug("eduClientStatusList" + eduClientStatusList.toString());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });

    }


    /**
     * Removing any queued RELONGIN first means repeated failures keep one re-login, three seconds
     * after the latest failure, instead of stacking several.
     */
    private void retryLogin() {

        mhandler.removeMessages(RELONGIN);
        mhandler.sendEmptyMessageDelayed(RELONGIN, 3000);
    }

    /**
     * Runs on the main looper, whichever thread builds the first NettyManager.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // The case reschedules itself: each run sends one extension and queues the next
                // two minutes later, until calloff's successful send or a new answer removes the
                // pending message.
                case EXTENDCALL:

                    getmInstance().extendcall();
                    mhandler.sendEmptyMessageDelayed(EXTENDCALL, EXTENDCALL_TIME);

                    break;
                // Re-login goes through MainLogic.login, not connect. Nothing happens when
                // MainLogic has no instance.
                case RELONGIN:
                    if (MainLogic.getIntance() != null) {
                        Log.e("--", "lgq login5");
                        MainLogic.getIntance().login();
                    }
                    break;
                case ERRORCALL:
                    // The hang-up result is ignored. The CallErrorEvent posted next carries a
                    // success callback that cancels any ERRORCALL still queued, if a subscriber
                    // calls it.
                    getmInstance().calloff(new CallbackListener() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void failed() {

                        }
                    });
                    EventBus.getDefault().post(new CallErrorEvent(0) {
                        @Override
                        public void success() {
                            mhandler.removeMessages(ERRORCALL);
                        }

                        @Override
                        public void error() {

                        }
                    });
                    break;
                // Reached only when FreshPlaystatus has been silent for 10 s; the event carries no
                // message.
                case QUITEPLAYER:
                    PlayerQuietEvent playerQuietEvent = new PlayerQuietEvent();
                    EventBus.getDefault().post(playerQuietEvent);
                    break;

            }

        }
    };

    /**
     * Sends header code 102 with a length of 0, through the MineMessage constructor that takes an
     * int in place of a byte body.
     */
    public void nettylogout() {
        long timestamp = System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader((int) timestamp, 102, 0);
        MineMessage mineMessage = new MineMessage(mineFixHeader, 0);
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });

    }

    /**
     * Logs in with the stored token and a sign built over uid, mobile, token and a trailing 1. If
     * the send succeeds, sycLocalMsg starts the sync chain. A failure is only logged and is not
     * retried here.
     */
    private void nettylogin() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemo.EduConnect.Builder builder = ProtoDemo.EduConnect.newBuilder();
        builder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        String token = loginInfoBean.getToken();
        builder.setToken(token);
        // Example pre-image: uid 7, mobile 555 and token t give "7&555&t&1", which encryptToString
        // hashes.
        String pre_sign = loginInfoBean.getUid() + "&" + loginInfoBean.getMobile() + "&" + token + "&" + 1;
        try {
            // If hashing throws, the sign stays unset and the login is still sent without it.
            builder.setSign(encryptToString(pre_sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProtoDemo.EduConnect eduConnect = builder.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader = new MineFixHeader(timestamp, 110009, eduConnect.toByteArray().length);
        MineMessage mineMessage = new MineMessage(mineFixHeader, eduConnect.toByteArray());
        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty login success");
                sycLocalMsg();
            }

            @Override
            public void error() {
                LogUtil.debug("netty login failed");

            }
        });

    }

    /**
     * Sends cmd with no body to the bound device in the pipeline envelope (110019) shared by
     * sendFeetCtrl, demandCMD and sendVideoCMD. It needs a bound device, because getDevice() is
     * dereferenced without a check.
     */
    public void sendHeadCtrl(int cmd) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(cmd);
        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendHeadCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendHeadCtrl failed");

            }
        });
    }

    /**
     * Same envelope and target as sendHeadCtrl; only the log text differs.
     */
    public void sendFeetCtrl(int cmd) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(cmd);
        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendfeetCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendfeetCtrl failed");

            }
        });
    }

    /**
     * Hashes the UTF-8-less platform-default bytes of the string with SHA-1 and returns the
     * 20-byte digest as Base64, which is always 28 characters ending in one "=".
     */
    public static String encryptToString(String string) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        byte[] digest = messageDigest.digest(string.getBytes());
        Base64.Encoder encoder = Base64.getEncoder();
        return encoder.encodeToString(digest);
    }


    /**
     * Pushes a song list to the bound device as pipeline command 130000, with the list position
     * and play mode.
     */
    public void demandPush(String songlist, int listposition, String AlbumBG, int playMode) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(130000);

        ProtoDemo.EduPushSonglist.Builder infoBuilder = ProtoDemo.EduPushSonglist.newBuilder();
        infoBuilder.setListposition(listposition);
        infoBuilder.setSonglist(songlist);
        // A null AlbumBG leaves the field unset, because protobuf's generated setters reject null.
        if (AlbumBG != null) {

            infoBuilder.setAlbumBG(AlbumBG);
        }
        infoBuilder.setPlayMode(playMode);
        pipelineMessage.setMsg(infoBuilder.build().toByteString());

        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendfeetCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendfeetCtrl failed");

            }
        });


    }

    /**
     * Like demandCMD(int) but carries pram as UTF-8 bytes in the body. There are no null checks
     * here, so login data, a device and a non-null pram are all needed.
     */
    public void demandCMD(int cmd, String pram) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(cmd);
        pipelineMessage.setMsg(ByteString.copyFromUtf8(pram));
        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Returns quietly when login data, the device or its mid is missing. This is the overload
     * sycLocalMsg calls just after login.
     */
    public void demandCMD(int cmd) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean == null || loginInfoBean.getDevice() == null || loginInfoBean.getDevice().getMid() == null)
            return;

        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(cmd);
        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Sends command 140000 to the bound device with the package name and SWITCH_ON for true or
     * SWITCH_OFF for false.
     */
    public void sendParentControl(String packageName, boolean status) {

        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemoheader.IotContext.Builder iotbuilder = ProtoDemoheader.IotContext.newBuilder();
        iotbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iotbuilder.setId(loginInfoBean.getDevice().getMid());
        ProtoDemoheader.IotContext iotContext = iotbuilder.build();

        ProtoDemo.EduPipelineMessage.Builder pipelineMessage = ProtoDemo.EduPipelineMessage.newBuilder();
        pipelineMessage.setToContext(iotContext);
        pipelineMessage.setCmd(140000);

        ProtoDemo.EdupParentControl.Builder controlbuilder = ProtoDemo.EdupParentControl.newBuilder();
        controlbuilder.setPackageName(packageName);
        if (status) {
            controlbuilder.setSwitchStatus(ProtoDemoheader.eParentSwitch.SWITCH_ON);
        } else {
            controlbuilder.setSwitchStatus(ProtoDemoheader.eParentSwitch.SWITCH_OFF);
        }

        pipelineMessage.setMsg(controlbuilder.build().toByteString());

        ProtoDemo.EduPipelineMessage eduPipelineMessage = pipelineMessage.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader fixHeader = new MineFixHeader(timestamp, 110019, eduPipelineMessage.toByteArray().length);
        MineMessage mineMessage = new MineMessage(fixHeader, eduPipelineMessage.toByteArray());

        NettyClient.getInstance().send(mineMessage, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });

    }

    /**
     * Queues the request on the shared NoHttp queue with what-code 0, wrapping the listener in
     * DefaultResponseListener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));

    }

    /**
     * Reached from CMDCtrl's 150003 and from toLogout. Local login data is cleared and
     * MessageEvent(0) posted first. Then the HTTP logout is queued, the socket logout (102) is
     * sent, the client is shut down by logoutenetty and the login screen opens. The HTTP result is
     * not acted on beyond the base listener.
     */
    public void Logout() {
        APPDataPersistent.getInstance().logout();
        EventBus.getDefault().post(new MessageEvent(0));
        //退出
        execute(new StringReqeust(Const.URL_LOGOUT), new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
            }
        });

        // The socket logout is only queued here; logoutenetty runs right after without waiting for
        // its result.
        nettylogout();

        NettyClient.getInstance().logoutenetty();
        Intent intent = new Intent(mContext.getApplicationContext(), LoginActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.getApplicationContext().startActivity(intent);


    }

    /**
     * Fetches the first 10 devices with the stored token. Any successful reply posts
     * UserChangeEvent, and an empty or missing list also posts Eventdevice(0) before it. Failures
     * are only logged.
     */
    public void frashList() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        EntityRequest<EmquipmentBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_LIST, EmquipmentBean.class);
        request.add("size", 10);
        request.add("start", 0);
        request.addHeader("token", loginInfoBean.getToken());
        execute(request, new ResponseListener<EmquipmentBean>() {
            @Override
            public void onSucceed(int what, Result<EmquipmentBean> response) {
                super.onSucceed(what, response);

                if (response.getResult().getList() != null && response.getResult().getList().size() != 0) {
                    EventBus.getDefault().post(new UserChangeEvent());//获取设备列表成功
                } else {
                    EventBus.getDefault().post(new Eventdevice(0));//获取设备列表成功 空的
                    EventBus.getDefault().post(new UserChangeEvent());//获取设备列表成功
                }
                LogUtil.debug(" result.getResult().getList()" + response.getResult().getList());

            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug(" result.getResult().getList()  failed");
            }
        });

    }

    /**
     * Records a video call with talk time 0, fromType 1, toType 2 and the given status.
     * ClientPhonecallback passes 4 for codes 129 and 14 and 5 for code 136. The peer id and start
     * time come from callBean.
     */
    public void saveCallRecord(int status) {
        LoginInfoBean infoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = infoBean.getToken();
        StringReqeust request = new StringReqeust(Const.USER_SAVE_CALL_RECORD);
        request.add("fromId", infoBean.getUid());
        request.add("toId", NettyClient.callBean.getmID());
        request.add("talkTime", 0);
        request.add("fromType", 1);
        request.add("toType", 2);
        request.add("status", status);
        request.add("startTime", NettyClient.callBean.getTimestamp());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("通话 success" + response.getResult().toString());
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("通话 onFailed" + what + error);
            }
        });
    }

    /**
     * duration is in milliseconds and is sent as whole seconds by long division; for example, 4500
     * becomes 4. The callers in this class pass 0, with status 2 or 3.
     */
    public void saveMonitorRecord(int status, long duration) {
        LoginInfoBean infoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = infoBean.getToken();
        StringReqeust request = new StringReqeust(Const.USER_SAVE_MONITOR_RECORD);
        request.add("fromId", infoBean.getUid());
        request.add("toId", NettyClient.callBean.getmID());
        request.add("talkTime", duration / 1000);
        request.add("status", status);
        request.add("startTime", NettyClient.callBean.getTimestamp());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("通话 success" + response.getResult().toString());
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("通话 onFailed" + what + error);
            }
        });
    }

    /**
     * If the screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on at acquire.
     * The lock is released right away, so the 10 s timeout is only an upper bound. A keyguard lock
     * is then re-enabled and disabled in turn to lift the keyguard.
     */
    public static void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) PluginAPP.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);

        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire(10000); //点亮屏幕
            wl.release(); //任务结束后释放

        }

        //屏解锁

        KeyguardManager km = (KeyguardManager) PluginAPP.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.reenableKeyguard();
        kl.disableKeyguard(); //解锁
    }

    /**
     * Maps an identity of 1 to 6 to a user-type key and compares it with the logged-in user's key.
     * Any other identity leaves the key null, and the result is then false.
     */
    public boolean isiDenself(int identity) {
        LoginInfoBean infoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        LogUtil.debug("我的身份" + infoBean.getUserType().getKey() + " " + identity);
        String userTypeKey = null;
        switch (identity) {
            case 1:
                userTypeKey = "dad";
                break;
            case 2:
                userTypeKey = "mother";
                break;
            case 3:
                userTypeKey = "grandpa";
                break;
            case 4:
                userTypeKey = "grandma";
                break;
            case 5:
                userTypeKey = "grandfather";
                break;
            case 6:
                userTypeKey = "grandmother";
                break;

        }

        // Example: identity 3 maps to "grandpa", so a user whose key is "grandpa" gets true, while
        // the same user with identity 5 gets false. The user's own key is dereferenced and must be
        // non-null.
        if (infoBean.getUserType().getKey().equals(userTypeKey)) {
            return true;
        } else {
            return false;
        }

    }
}
