package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.AlarmReceiver;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.playActivity.BadgeIntentService;
import cn.briroza.robot.playActivity.DeviceWaitActivity;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.CallApi;
import standin.Calls;
import standin.Robot;
import standin.RobotCall;

/**
 * Calls between the app and the robot stand-in, from the home screen on, behind the P2P licence check
 * (this package's robolectric.properties shadows the two PermissionCheck classes).
 */
@RunWith(StandInTestRunner.class)
public class CallsTest {

    private final Decoded media = new Decoded();
    /**
     * Written on the audio track's thread and read by the test thread in played().
     */
    private volatile int loudest;
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        for (int i = 0; i + 1 < data.length; i += 2) {
            // Reads each pair of bytes as a little-endian 16-bit sample and keeps the largest
            // magnitude: bytes 0x10, 0xF0 give -4080, so 4080. A trailing odd byte is skipped.
            loudest = Math.max(loudest, Math.abs((short) ((data[i] & 0xFF) | (data[i + 1] << 8))));
        }
    };
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        Family.start();
        TUTKMedia.TK_getInstance().TK_registerListener(media);
        // the robot sends the FFmpeg stand-in's pictures, which the platform's decoder (a pass-through here) cannot show
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_decode_soft", true).commit();
        ShadowAudioTrack.addAudioDataListener(speaker);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the microphone gives 20 ms of sound each 20 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching cleared.
                    Thread.currentThread().interrupt();
                }
                // Never gives more bytes than asked; the buffer is left as it is.
                return Math.min(size, 640);
            }
        });
    }

    @After
    public void tearDown() {
        TUTKMedia.TK_getInstance().TK_unRegisterListener(media);
        // These listeners are held statically, so they are removed before the next test.
        ShadowAudioTrack.removeAudioDataListener(speaker);
        Family.stop();
    }

    @Test
    public void videoCallToTheRobot() throws Exception {
        Robot r = Robot.on("RB-call-1");
        RobotCall robot = r.call();
        MainActivity home = home("13900001001", "RB-call-1");
        row(home, "视频通话");
        CallActivity screen = answered(CallActivity.class).get();
        // the robot's picture plays big and its sound is heard; the phone's sound reaches the robot
        available(screen.findViewById(R.id.decode_preview_big));
        await(() -> media.decoded.contains("RB-call-1"));
        await(() -> played());
        await(() -> robot.audioIn.get() > 0);
        // the call is through: the waiting panel no longer covers the picture
        assertEquals(View.GONE, screen.findViewById(R.id.topPanel).getVisibility());

        click(screen, R.id.mute_btn);
        // Waits until audio already sent before muting stops arriving; then 300 ms without growth
        // shows the mute holds.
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
        // About 2 s of recording; the record folder must then hold one non-empty file.
        Thread.sleep(2100);
        click(screen, R.id.record_video_iv);
        await(() -> files("record") == 1 && new File(dir("record"), dir("record").list()[0]).length() > 0);

        int camera = TUTKMedia.TK_getInstance().TK_preview_getCamera();
        click(screen, R.id.swith_camera);
        // With cameras 0 and 1, a switch turns id c into 1 - c.
        assertEquals(1 - camera, TUTKMedia.TK_getInstance().TK_preview_getCamera());

        click(screen, R.id.swith_audiocall);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_btnview).getVisibility());
        // Switching to audio reaches the robot as ioctrl 0x903.
        await(() -> robot.ioctrls.contains(0x903));

        click(screen, R.id.hangup_audio);
        assertTrue(screen.isFinishing());
        // Robolectric does not run the lifecycle after finish(), so it is stepped to destroy here
        // for the screen's teardown to run before the robot side is checked.
        controller.pause().stop().destroy();
        await(() -> r.commands().contains(120005) && robot.hangUps.get() == 1 && !robot.inCall());
        await(() -> records(CallApi.CALL_RECORDS, "RB-call-1").size() == 1);
        // A completed call is recorded with status 1.
        assertEquals("1", records(CallApi.CALL_RECORDS, "RB-call-1").get(0).getString("status"));
    }

    @Test
    public void robotOffOrBusyGivesItsToastAndACallRecord() throws Exception {
        Robot r = Robot.on("RB-call-2");
        MainActivity home = home("13900001002", "RB-call-2");
        r.off();
        row(home, "视频通话");
        awaitToast("对方不在线");
        // Turned on anew after going off, before the busy attempt.
        r = Robot.on("RB-call-2");
        r.call().busy = true;
        row(home, "视频通话");
        awaitToast("对方正在通话中");
        await(() -> records(CallApi.CALL_RECORDS, "RB-call-2").size() == 2);
        // Records come in call order: the robot being off gives status 4, being busy status 5.
        assertEquals("4", records(CallApi.CALL_RECORDS, "RB-call-2").get(0).getString("status"));
        assertEquals("5", records(CallApi.CALL_RECORDS, "RB-call-2").get(1).getString("status"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void monitorTheRobot() throws Exception {
        Robot r = Robot.on("RB-call-3");
        MainActivity home = home("13900001003", "RB-call-3");
        row(home, "远程监控");
        RobotmindActivity screen = (RobotmindActivity) answered(RobotmindActivity.class).get();
        click(screen, R.id.monitor_layout);
        available(screen.findViewById(R.id.decode_preview));
        await(() -> media.decoded.contains("RB-call-3") && played());
        // Monitoring must not send ioctrl 0x3FF or 0x350 to the robot.
        assertEquals(0, r.call().ioctrls.stream().filter(t -> t == 0x3FF || t == 0x350).count());

        click(screen, R.id.take_photo);
        await(() -> files("snapshot") == 1);
        Thread.sleep(2100);
        click(screen, R.id.record_video_iv);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.record_time_layout).getVisibility());
        Thread.sleep(2100);
        // a recording lasts 5 s at least
        click(screen, R.id.record_video_iv);
        // The click at 2.1 s is too early, so the recording goes on.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.record_time_layout).getVisibility());
        // 2.1 s plus 3 s passes the 5 s minimum, so the next click stops the recording.
        Thread.sleep(3000);
        click(screen, R.id.record_video_iv);
        assertEquals(View.GONE, screen.findViewById(R.id.record_time_layout).getVisibility());
        await(() -> files("record") == 1 && new File(dir("record"), dir("record").list()[0]).length() > 0);

        click(screen, R.id.size_up);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.robotmonitor).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Cleared so the next await proves the full-screen preview decodes on its own.
        media.decoded.clear();
        available(screen.findViewById(R.id.decode_preview2));
        await(() -> media.decoded.contains("RB-call-3"));
        click(screen, R.id.iv_back1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.robotmind).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        click(screen, R.id.head_controll_center);
        await(() -> r.commands().contains(2327));
        click(screen, R.id.iv_back);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        await(() -> r.commands().contains(120008) && r.call().hangUps.get() == 1 && !r.call().inCall());
        await(() -> records(CallApi.MONITOR_RECORDS, "RB-call-3").size() == 1);
        assertEquals("1", records(CallApi.MONITOR_RECORDS, "RB-call-3").get(0).getString("status"));
    }

    /**
     * The robot calls: the ringing screen names it, the call is taken as the P2P device and answered
     * on the robot's session; a second ring meanwhile is answered busy; the robot's hang-up (0x900
     * naming the call's account) ends the call.
     */
    @Test
    public void incomingCallTakenAndEndedByTheRobot() throws Exception {
        Robot r = Robot.on("RB-call-4");
        home("13900001004", "RB-call-4");
        r.call().ring(AccountApi.byMobile("13900001004").uid);
        DeviceWaitActivity ringing = ringing();
        click(ringing, R.id.accpetCall);
        Intent call = awaitStarted(ringing);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        controller = Robolectric.buildActivity(CallActivity.class, call).setup();
        CallActivity screen = (CallActivity) controller.get();
        available(screen.findViewById(R.id.decode_preview_big));
        // For a call from the robot, the pictures are tagged with the account's uid, not the
        // robot's mid.
        await(() -> r.commands().contains(120006) && media.decoded.contains(APPDataPersistent.getInstance().getLoginInfoBean().getUid()));
        await(() -> played() && r.call().audioIn.get() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.topPanel).getVisibility());

        Robot.on("RB-call-5").call().ring(AccountApi.byMobile("13900001004").uid);
        // A second robot ringing during the call is answered 136 within 10 s; a null from poll
        // fails on unboxing.
        assertEquals(136, (int) Robot.on("RB-call-5").call().ringReplies.poll(10, TimeUnit.SECONDS));
        assertFalse(screen.isFinishing());

        r.call().hangUp();
        await(screen::isFinishing);
        controller.pause().stop().destroy();
        await(() -> !r.call().inCall());
    }

    @Test
    public void incomingCallRefused() throws Exception {
        Robot r = Robot.on("RB-call-6");
        home("13900001006", "RB-call-6");
        r.call().ring(AccountApi.byMobile("13900001006").uid);
        DeviceWaitActivity ringing = ringing();
        click(ringing, R.id.hangup);
        assertTrue(ringing.isFinishing());
        await(() -> r.commands().contains(120007) && r.call().hangUps.get() == 1 && !r.call().inCall());
    }

    @Test
    public void robotHangingUpFirstIsAMissedCall() throws Exception {
        Robot r = Robot.on("RB-call-7");
        home("13900001007", "RB-call-7");
        r.call().ring(AccountApi.byMobile("13900001007").uid);
        DeviceWaitActivity ringing = ringing();
        // The robot hangs up before the ring is answered.
        r.call().hangUp();
        await(ringing::isFinishing);
        // Robolectric only records started services, so the badge service is built and run on its
        // intent here before the notification is read.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(BadgeIntentService.class, badge).create().handleIntent();
        NotificationManager notes = (NotificationManager) ringing.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification missed = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("小布", shadowOf(missed).getContentTitle());
        assertEquals("1条未接来电", shadowOf(missed).getContentText());
    }

    /** A call placed by the phone keeps its session alive every 120 s and on the heartbeat alarm. */
    @Test
    public void callIsKeptAlive() throws Exception {
        Robot.on("RB-call-8");
        MainActivity home = home("13900001008", "RB-call-8");
        row(home, "视频通话");
        answered(CallActivity.class);
        Calls.Call call = Calls.latest();
        // At 119 s no keep-alive has gone out; the 120th second sends the first and the next 120 s
        // the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(0, call.keepAlives.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> call.keepAlives.get() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        await(() -> call.keepAlives.get() == 2);

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm heartbeat = shadowOf(alarms).getNextScheduledAlarm();
        Intent beat = shadowOf(heartbeat.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), beat.getComponent().getClassName());
        // Firing the heartbeat alarm by hand sends one more keep-alive.
        heartbeat.operation.send();
        await(() -> call.keepAlives.get() == 3);

        click(controller.get(), R.id.hangup);
        controller.pause().stop().destroy();
        // Hanging up leaves no alarm scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    /** The robot leaves a call the phone placed: the phone says so and closes the call. */
    @Test
    public void robotLeavingEndsTheCallWithItsToast() throws Exception {
        Robot r = Robot.on("RB-call-9");
        MainActivity home = home("13900001009", "RB-call-9");
        row(home, "视频通话");
        CallActivity screen = (CallActivity) answered(CallActivity.class).get();
        r.call().hangUp();
        awaitToast("对方已退出");
        await(screen::isFinishing);
        controller.pause().stop().destroy();
        await(() -> records(CallApi.CALL_RECORDS, "RB-call-9").size() == 1);
    }

    /** The ringing screen of a call from the robot, once it shows the robot's name. */
    private DeviceWaitActivity ringing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceWaitActivity.class.getName(), intent.getComponent().getClassName());
        DeviceWaitActivity ringing = Robolectric.buildActivity(DeviceWaitActivity.class, intent).setup().get();
        // getText gives a CharSequence, hence contentEquals.
        await(() -> "小布".contentEquals(((TextView) ringing.findViewById(R.id.name_tx)).getText()));
        return ringing;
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
        Intent next = awaitStarted(waiting);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(waiting.isFinishing());
        // Cameras 0 and 1, as facing values back and front, are added before the call screen is
        // set up.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        ActivityController<A> opened = Robolectric.buildActivity(screen, next).setup();
        // Kept so the test can step the screen's lifecycle after hanging up.
        controller = opened;
        View encode = opened.get().findViewById(R.id.encode_preview);
        // Screens without an encoding preview find null here and skip it.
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
        // last starts at -1, which no count equals, so at least two reads 200 ms apart are made;
        // there is no time limit.
        for (int last = -1; ; Thread.sleep(200)) {
            int now = count.get();
            if (now == last) {
                return now;
            }
            last = now;
        }
    }

    private boolean played() {
        // Sound counts as played once a sample's magnitude passed 3000; silent buffers never do.
        return loudest > 3000;
    }

    private static File dir(String kind) {
        // Lies under the external storage that setUp reports as mounted.
        return new File(Environment.getExternalStorageDirectory(), "Robot/" + kind);
    }

    private static int files(String kind) {
        String[] names = dir(kind).list();
        // list() gives null while the folder does not exist yet.
        return names == null ? 0 : names.length;
    }

    private static List<JSONObject> records(List<JSONObject> all, String mid) {
        return all.stream().filter(r -> mid.equals(r.getString("toId"))).collect(Collectors.toList());
    }

    /** What the platform does when a TextureView gets its surface. */
    private static void available(View view) {
        TextureView t = (TextureView) view;
        // Robolectric never makes a surface itself; this hands one of 640 x 480 to the listener
        // the screen set, and throws a NullPointerException if none was set.
        SurfaceTexture texture = new SurfaceTexture(0);
        t.setSurfaceTexture(texture);
        t.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
    }

    /** The tags of the pictures TUTKMedia decoded. */
    static class Decoded implements OnMediaListener {
        /**
         * A concurrent set, since the callbacks and the test's reads may run on different threads.
         */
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

    /** The account with the robot bound, logged in, on the home screen with the robot online. */
    private static MainActivity home(String mobile, String mid) throws Exception {
        MainActivity home = Family.home(mobile, mid);
        Family.awaitOnline(true);
        return home;
    }

    /** Taps the home screen's row with this title. */
    private static void row(MainActivity home, String title) throws InterruptedException {
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        await(() -> Family.rowWithText(rows, title) != null);
        Family.rowWithText(rows, title).performClick();
    }
}
