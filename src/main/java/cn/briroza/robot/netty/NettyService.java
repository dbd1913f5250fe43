/*
 * Runs as a bound Android service that turns the stored login info into protobuf requests and
 * hands them to the shared NettyClient singleton for sending. Callers bind, reach the instance
 * through MyBinder.getService, then use call or monitor to ring a device. Both build the same
 * ring-up message from the logged-in user to the device and differ only in the telephone type.
 * Each outgoing message is a MineFixHeader holding a timestamp, a command id and the body length,
 * followed by the serialized protobuf bytes. Login runs on the service's handler when a RELONGIN
 * message arrives, and retryLogin schedules that message three seconds ahead.
 */
package cn.briroza.robot.netty;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.Base64;
import cn.briroza.robot.utils.LogUtil;

import java.security.MessageDigest;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public class NettyService extends Service {
    private MyBinder binder = new MyBinder();
    /**
     * Message code that the handler maps to a login attempt; retryLogin both clears and posts it.
     */
    private final int RELONGIN=1;

    /**
     * Created without an explicit looper, so its messages run on the thread that constructs the
     * service; codes other than RELONGIN are passed to the base class and otherwise ignored.
     */
    private  Handler mhandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==RELONGIN)  {
               nettylogin();
            }
        }
    };

    /**
     * Returned from onBind so that a client in the same process can reach this service object
     * directly and call its public methods.
     */
    public class MyBinder extends Binder {
        public NettyService getService() {
            return NettyService.this;
        }
    }

    public NettyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder; // return the binder
    }

    public void test() {
        LogUtil.debug("netty bindserver succc");
    }

    /**
     * Reads the login info from APPDataPersistent, so a stored LoginInfoBean is needed before
     * calling. The sender is this Android client with the user's uid and name, and the receiver is
     * the device identified by item.getMid(). The caller's listener hears success or failed once
     * NettyClient reports how the send ended.
     */
    public void call(DeviceBean item, final CallbackListener listener) {
        LoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPtopClient.Builder clientbuild=ProtoDemo.EduPtopClient.newBuilder();
        //传入客户端类型
        clientbuild.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        //传入客户端ID
        clientbuild.setId(bean.getUid());
        //客户端昵称
        clientbuild.setNickname(bean.getName());
        ProtoDemo.EduPtopClient from = clientbuild.build();

        ProtoDemo.EduPtopClient.Builder toClientbuilder=ProtoDemo.EduPtopClient.newBuilder();
        //传入对方客户端类型
        toClientbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        //传入对方ID
        toClientbuilder.setId(item.getMid());
        ProtoDemo.EduPtopClient toClient = toClientbuilder.build();

        //点对点
        ProtoDemo.EduRingUp.Builder linkbuilder=ProtoDemo.EduRingUp.newBuilder();

        //传入类型
        linkbuilder.setTelephone(ProtoDemoheader.eTelephone.TEL_VIDEO);
        //传入来源方
        linkbuilder.setFromClient(from);
        //传入对方
        linkbuilder.setToClient(toClient);

        // The cast keeps only the low 32 bits of the millisecond clock; the same value goes into
        // both the protobuf body and the frame header.
        int timestamp = (int) System.currentTimeMillis();
        linkbuilder.setTimestamp(timestamp);
        ProtoDemo.EduRingUp ringUp = linkbuilder.build();

        // 110010 is the same command id that RinguUpHandler treats as an incoming ring; the third
        // argument is the body length, which matches the bytes passed next because a built
        // protobuf message does not change.
        MineFixHeader fixHeader= new MineFixHeader(timestamp, 110010, ringUp.toByteArray().length);
        MineMessage message=new MineMessage(fixHeader,ringUp.toByteArray());

        NettyClient.getInstance().send(message, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty call success");

                listener.success();
            }

            @Override
            public void error() {
                LogUtil.debug("netty call failed");
                listener.failed();
            }
        });

    }

    /**
     * Same request as call except that the telephone type is TEL_MONITOR instead of TEL_VIDEO; the
     * frame still uses command 110010 and the same listener wiring.
     */
    public void monitor(DeviceBean item, final CallbackListener listener) {

        LoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPtopClient.Builder clientbuild=ProtoDemo.EduPtopClient.newBuilder();
        //传入客户端类型
        clientbuild.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        //传入客户端ID
        clientbuild.setId(bean.getUid());
        //客户端昵称
        clientbuild.setNickname(bean.getName());
        ProtoDemo.EduPtopClient from = clientbuild.build();

        ProtoDemo.EduPtopClient.Builder toClientbuilder=ProtoDemo.EduPtopClient.newBuilder();
        //传入对方客户端类型
        toClientbuilder.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        //传入对方ID
        toClientbuilder.setId(item.getMid());
        ProtoDemo.EduPtopClient toClient = toClientbuilder.build();

        //点对点
        ProtoDemo.EduRingUp.Builder linkbuilder=ProtoDemo.EduRingUp.newBuilder();

        //传入类型
        linkbuilder.setTelephone(ProtoDemoheader.eTelephone.TEL_MONITOR);
        //传入来源方
        linkbuilder.setFromClient(from);
        //传入对方
        linkbuilder.setToClient(toClient);


        int timestamp = (int) System.currentTimeMillis();
        linkbuilder.setTimestamp(timestamp);
        ProtoDemo.EduRingUp ringUp = linkbuilder.build();

        MineFixHeader fixHeader= new MineFixHeader(timestamp, 110010, ringUp.toByteArray().length);
        MineMessage message=new MineMessage(fixHeader,ringUp.toByteArray());



        NettyClient.getInstance().send(message, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty call success");

                listener.success();
            }

            @Override
            public void error() {
                LogUtil.debug("netty call failed");
                listener.failed();
            }
        });
    }

    //3秒后重新登录
    private  void retryLogin(){
        // Dropping any queued RELONGIN first keeps at most one login pending, so repeated calls
        // within three seconds push the attempt back rather than stacking several.
        mhandler.removeMessages(RELONGIN);
        mhandler.sendEmptyMessageDelayed(RELONGIN,3000);
    }

    //nettty 登陆
    private void nettylogin() {
        // The login body carries the client type, the stored token and a sign over the joined user
        // fields; its result only reaches the log and nothing here retries on failure.
        LoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduConnect.Builder build = ProtoDemo.EduConnect.newBuilder();
        build.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        String token = bean.getToken();
        build.setToken(token);

        // For uid 7, mobile 555 and token abc the signed text is 7&555&abc&1; the trailing 1 is a
        // fixed literal.
        String sourecstr = bean.getUid() + "&" + bean.getMobile() + "&" + token + "&" + "1";
        try {
            // If hashing throws, the trace is printed and the request is still sent with no sign
            // field set.
            build.setSign(encryptToString(sourecstr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProtoDemo.EduConnect eduConnect = build.build();
        // The connect body is framed under command 110009 rather than the ring-up id, with the
        // same truncated timestamp scheme as the call requests.
        int timestamp = (int) System.currentTimeMillis();
        //消息头
        MineFixHeader fixHeader= new MineFixHeader(timestamp, 110009,
                eduConnect.toByteArray().length);
        MineMessage message=new MineMessage(fixHeader,eduConnect.toByteArray());

        NettyClient.getInstance().send(message, new FutureListener() {
            @Override
            public void success() {
            LogUtil.debug("netty login success");
            }

            @Override
            public void error() {
            LogUtil.debug("netty login failed");
            }
        });

    }

    /**
     * Hashes the string's bytes in the platform default charset with SHA-1 and returns the 20-byte
     * digest as Base64 text; a missing SHA-1 provider surfaces as the declared exception.
     */
    public static String encryptToString(String source) throws Exception {

        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] bResult = md.digest(source.getBytes());
        return (Base64.getEncoder().encodeToString(bResult));

    }
}
