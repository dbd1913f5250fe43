package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tutk.ShadowPermissionCheck;
import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.libTUTKMedia.inner.OnMediaListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.CallbackListener;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.CallApi;
import standin.DeviceApi;
import standin.Robot;
import standin.RobotCall;
import standin.StandIns;

/**
 * Calls between the app and the robot stand-in, from the home screen on, behind the P2P licence check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPermissionCheck.P2P.class, ShadowPermissionCheck.Media.class})
public class CallsTest {

    private final Decoded media = new Decoded();
    private volatile int loudest;
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        for (int i = 0; i + 1 < data.length; i += 2) {
            loudest = Math.max(loudest, Math.abs((short) ((data[i] & 0xFF) | (data[i + 1] << 8))));
        }
    };
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.start();
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        TUTKMedia.TK_getInstance().TK_registerListener(media);
        // the robot sends the FFmpeg stand-in's pictures, which the platform's decoder (a pass-through here) cannot show
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_decode_soft", true).commit();
        ShadowAudioTrack.addAudioDataListener(speaker);
        // the microphone gives 20 ms of sound each 20 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 640);
            }
        });
    }

    @After
    public void tearDown() {
        TUTKMedia.TK_getInstance().TK_unRegisterListener(media);
        ShadowAudioTrack.removeAudioDataListener(speaker);
        APPDataPersistent.getInstance().logout();
        NettyClient.getInstance().logoutenetty();
    }

    @Test
    public void videoCallToTheRobot() throws Exception {
        RobotCall robot = Robot.on("RB-call-1").call();
        home("13900001001", "RB-call-1");
        callFromHome();
        CallActivity screen = answered(CallActivity.class).get();
        // the robot's picture plays big and its sound is heard; the phone's sound reaches the robot
        available(screen.findViewById(R.id.decode_preview_big));
        await(() -> media.decoded.contains("RB-call-1"));
        await(() -> played());
        await(() -> robot.audioIn.get() > 0);

        click(screen, R.id.mute_btn);
        int heard = settled(robot.audioIn);
        Thread.sleep(300);
        assertEquals(heard, robot.audioIn.get());
        click(screen, R.id.mute_btn);
        await(() -> robot.audioIn.get() > heard);

        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        boolean speaker = audio.isSpeakerphoneOn();
        click(screen, R.id.mianti);
        assertEquals(!speaker, audio.isSpeakerphoneOn());

        click(screen, R.id.take_photo);
        await(() -> files("snapshot") == 1);
        click(screen, R.id.record_video_iv);
        Thread.sleep(2100);
        click(screen, R.id.record_video_iv);
        await(() -> files("record") == 1 && new File(dir("record"), dir("record").list()[0]).length() > 0);

        int camera = TUTKMedia.TK_getInstance().TK_preview_getCamera();
        click(screen, R.id.swith_camera);
        assertEquals(1 - camera, TUTKMedia.TK_getInstance().TK_preview_getCamera());

        click(screen, R.id.swith_audiocall);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_btnview).getVisibility());
        await(() -> robot.ioctrls.contains(0x903));

        click(screen, R.id.hangup_audio);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        await(() -> robot.commands.contains(120005) && robot.hangUps.get() == 1 && !robot.inCall());
        await(() -> records(CallApi.CALL_RECORDS, "RB-call-1").size() == 1);
        assertEquals("1", records(CallApi.CALL_RECORDS, "RB-call-1").get(0).getString("status"));
    }

    /** The home screen's video call row. */
    private void callFromHome() {
        DeviceBean device = APPDataPersistent.getInstance().getLoginInfoBean().getDevice();
        NettyManager.getmInstance().call(device, new CallbackListener() {
            @Override
            public void failed() {
            }

            @Override
            public void success() {
            }
        });
    }

    /**
     * The robot took the ring-up: the wait screen opens, connects and asks for the call, and on the
     * robot's answer opens the screen of the call, here with the phone's two cameras.
     */
    private <A extends Activity> ActivityController<A> answered(Class<A> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wait = shadowOf(app).getNextStartedActivity();
        assertEquals(WaitCallActivity.class.getName(), wait.getComponent().getClassName());
        WaitCallActivity waiting = Robolectric.buildActivity(WaitCallActivity.class, wait).setup().get();
        Intent next = AccountsTest.awaitStarted(waiting);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(waiting.isFinishing());
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        ActivityController<A> opened = Robolectric.buildActivity(screen, next).setup();
        controller = opened;
        View encode = opened.get().findViewById(R.id.encode_preview);
        if (encode != null) {
            available(encode);
        }
        return opened;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The count once it has not moved for 200 ms. */
    private static int settled(AtomicInteger count) throws InterruptedException {
        for (int last = -1; ; Thread.sleep(200)) {
            int now = count.get();
            if (now == last) {
                return now;
            }
            last = now;
        }
    }

    private boolean played() {
        return loudest > 3000;
    }

    private static File dir(String kind) {
        return new File(Environment.getExternalStorageDirectory(), "Robot/" + kind);
    }

    private static int files(String kind) {
        String[] names = dir(kind).list();
        return names == null ? 0 : names.length;
    }

    private static List<JSONObject> records(List<JSONObject> all, String mid) {
        return all.stream().filter(r -> mid.equals(r.getString("toId"))).collect(Collectors.toList());
    }

    /** What the platform does when a TextureView gets its surface. */
    private static void available(View view) {
        TextureView t = (TextureView) view;
        SurfaceTexture texture = new SurfaceTexture(0);
        t.setSurfaceTexture(texture);
        t.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
    }

    /** The tags of the pictures TUTKMedia decoded. */
    static class Decoded implements OnMediaListener {
        final Set<Object> decoded = ConcurrentHashMap.newKeySet();

        @Override
        public void onVideoDecodeCallback(Object tag, byte[] data, int width, int height) {
            decoded.add(tag);
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview preview) {
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview2 preview) {
        }

        @Override
        public void onVideoEncodeCallback(byte[] data, int offset, int length, boolean keyFrame, long timestamp) {
        }

        @Override
        public void onVideoEncodeUnSupport() {
        }

        @Override
        public void onVideoEncodeSnapshot(boolean isSuccess) {
        }

        @Override
        public void onVideoDecodePreviewInit(CameraDecodePreview preview) {
        }

        @Override
        public void onVideoDecodeSnapshot(Object tag, boolean isSuccess) {
        }

        @Override
        public void onVideoDecodeRecord(Object tag, boolean isRecord) {
        }

        @Override
        public void onVideoDecodeUnSupport(CameraDecodePreview preview) {
        }

        @Override
        public void onAudioEncodeCallback(byte[] data, int length, long timestamp) {
        }

        @Override
        public void onAudioDecodeCallback(Object tag, byte[] data, int length, int dataLength, int sampleRate, int channel) {
        }
    }

    /** Registers the account with the robot bound to it, logs in on the login screen and opens home. */
    private static MainActivity home(String mobile, String mid) throws Exception {
        registerOnServer(mobile, "secret");
        DeviceApi.bind(AccountApi.byMobile(mobile), mid, "小布");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.verify_code_et, "secret");
        login.findViewById(R.id.login).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, AccountsTest.awaitStarted(login)).setup().get();
        await(() -> "OLE_ONLINE".equals(SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "")));
        return home;
    }
}
