package com.tutk;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.libTUTKMedia.inner.ITUTKMedia;
import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.p2p.TUTKP2P;
import com.tutk.p2p.inner.ITUTKP2P;
import com.tutk.p2p.inner.OnP2PClientListener;
import com.tutk.p2p.inner.OnP2PDeviceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app and the robot on one machine: the device half of TUTKP2P logs in as the robot's UID and
 * its client half calls it, both driven the way CallLogic and P2pDevice drive them, with TUTKMedia
 * encoding, decoding and playing in between.
 */
@RunWith(StandInTestRunner.class)
@Config(shadows = {ShadowPermissionCheck.P2P.class, ShadowPermissionCheck.Media.class})
public class TUTKCallTest {
    private static final String UID = "ROBOT0000000000000001";
    private static final int W = 320, H = 240;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ITUTKP2P p2p = TUTKP2P.TK_getInstance();
    private final ITUTKMedia media = TUTKMedia.TK_getInstance();
    private final Events ev = new Events();
    private final Peers peers = new Peers();
    private final ShadowAudioTrack.OnAudioDataWrittenListener played = (track, data, format) -> ev.add("played", data);
    private int sid = -1;
    private CameraEncodePreview encodePreview;
    /** How the robot's preview decodes (CallLogic reads sp_decode_soft, false by default), and the app's audio tag. */
    private boolean softDecode = true;
    private String appAudio = "app";

    @Before
    public void setUp() {
        p2p.TK_registerDeviceListener(peers);
        p2p.TK_registerClientListener(peers);
        media.TK_registerListener(peers);
        ShadowAudioTrack.addAudioDataListener(played);
        p2p.TK_init();
    }

    @After
    public void tearDown() {
        media.TK_unRegisterListener(peers);
        if (encodePreview != null) {
            media.TK_encode_unBindView();
        }
        media.TK_decode_stopDecodeAllVideo();
        media.TK_decode_stopDecodeAllAudio();
        ShadowAudioTrack.removeAudioDataListener(played);
        unInit();
        p2p.TK_unRegisterDeviceListener(peers);
        p2p.TK_unRegisterClientListener(peers);
    }

    /** As P2pVideoUitls.unInit. */
    private void unInit() {
        p2p.TK_client_disConnectAll();
        p2p.TK_device_disConnectAll();
        p2p.TK_device_logout();
        p2p.TK_unInit();
    }

    /** The robot logs in as a device (P2pDevice.login) and the app calls it (CallLogic.initData). */
    private int connect() {
        assertEquals(0, p2p.TK_device_login(UID, "YOUR_DEVICE_PASSWORD"));
        p2p.TK_client_connect(UID, "<DEVICE_PASSWORD>", 0);
        Object[] listen = ev.await("listen", e -> (int) e[1] >= 0);
        ev.await("serverStart", e -> e[1].equals(listen[1]) && (int) e[3] == 2);
        ev.await("clientStart", e -> (int) e[2] >= 0 && (int) e[3] == 2);
        // the device lists the session only after starting its threads
        eventually(() -> p2p.TK_device_isConnected((int) listen[1]));
        return sid = (int) listen[1];
    }

    @Test
    public void ioCtrlGoesBothWays() {
        int sid = connect();
        byte[] request = {1, 2, 3, 4, 5};
        byte[] answer = {1, 0, 0, 0, 9};
        p2p.TK_client_sendIOCtrl(UID, 0, 0x901, request);
        assertArrayEquals(request, (byte[]) ev.await("deviceIOCtrl", e -> (int) e[2] == 0x901)[3]);
        p2p.TK_device_sendIOCtrl(sid, 0x902, answer);
        assertArrayEquals(answer, (byte[]) ev.await("clientIOCtrl", e -> (int) e[3] == 0x902)[4]);
        // each side's first command is the 0xFF its channel opened with
        assertEquals(0xFF, ev.all("deviceIOCtrl").get(0)[2]);
        assertEquals(0xFF, ev.all("clientIOCtrl").get(0)[3]);
    }

    @Test
    public void clientStreamRequestsStartTheDeviceSendThreads() {
        int sid = connect();
        p2p.TK_client_startReceiveVideo(UID, 0, false);
        p2p.TK_client_startListener(UID, 0);
        ev.await("deviceIOCtrl", e -> (int) e[2] == 0x1FF);
        ev.await("deviceIOCtrl", e -> (int) e[2] == 0x300);
        byte[] video = {0, 0, 0, 1, 0x65, 7};
        byte[] audio = {10, 20, 30};
        p2p.TK_device_onSendVideoData(sid, video, true, 1234L);
        p2p.TK_device_onSendAudioData(sid, audio, audio.length, 5678L);
        Object[] v = ev.await("clientVideo", e -> true);
        assertArrayEquals(video, (byte[]) v[3]);
        assertEquals(1234L, v[4]);
        assertEquals(true, v[7]);
        Object[] a = ev.await("clientAudio", e -> true);
        assertArrayEquals(audio, (byte[]) a[3]);
        assertEquals(5678L, a[4]);
    }

    @Test
    public void cameraVideoReachesThePeerInOrderAndDecodes() {
        Camera camera = startVideo(90);
        List<byte[]> frames = new ArrayList<>();
        for (int n = 0; n < 10; n++) {
            frames.add(yv12(n));
            shadowOf(camera).invokePreviewCallback(frames.get(n));
        }
        List<Object[]> encoded = ev.awaitCount("encoded", 10);
        List<Object[]> received = ev.awaitCount("deviceVideo", 10);
        List<Object[]> decoded = ev.awaitCount("decoded", 10);
        for (int n = 0; n < 10; n++) {
            Object[] r = received.get(n);
            assertArrayEquals((byte[]) encoded.get(n)[1], (byte[]) r[2]);
            assertEquals(encoded.get(n)[5], r[3]);
            assertEquals(encoded.get(n)[4], r[6]);
            if (n > 0) {
                assertEquals((int) received.get(n - 1)[4] + 1, (int) r[4]);
            }
            // the back camera is mounted at 90 degrees, so the picture arrives turned upright
            Object[] d = decoded.get(n);
            assertEquals("robot", d[1]);
            assertEquals(H, d[3]);
            assertEquals(W, d[4]);
            assertArrayEquals(turned(frames.get(n), true), (byte[]) d[2]);
        }
    }

    @Test
    public void g711aAudioGoesBothWaysDecodedAndPlayed() {
        int sid = connect();
        p2p.TK_client_startListener(UID, 0);
        p2p.TK_client_startSpeaking(UID, 0);
        ev.await("deviceIOCtrl", e -> (int) e[2] == 0x300);
        ev.await("deviceIOCtrl", e -> (int) e[2] == 0x350);
        media.TK_decode_startDecodeAudio("app", 16000, 16, 138);
        media.TK_decode_startDecodeAudio("robot", 16000, 16, 138);
        media.TK_audio_setPlayDropTime(1000L);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i < size / 2; i++, sample++) {
                    short s = tone(sample);
                    buf[offset + 2 * i] = (byte) s;
                    buf[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                sleep(20);
                return size;
            }
        });
        media.TK_audio_startCapture(16000, 16, 138);
        for (String tag : new String[]{"app", "robot"}) {
            Object[] d = ev.await("audioDecoded", e -> tag.equals(e[1]));
            byte[] pcm = (byte[]) d[2];
            assertEquals(640, pcm.length);
            for (int i = 0; i < pcm.length / 2; i++) {
                int s = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
                assertTrue("sample " + i + " " + s, Math.abs(s - tone(i)) <= 300);
            }
        }
        byte[] out = (byte[]) ev.await("played", e -> loudest((byte[]) e[1]) > 3000)[1];
        assertTrue(out.length > 0);
        // the app's audio, renamed while it plays, goes on playing alone under its new tag
        media.TK_decode_setDecodeAudioTag("app", "peer");
        appAudio = "peer";
        media.TK_decode_stopDecodeAudio("robot");
        ev.clear();
        ev.awaitCount("played", 50);
        media.TK_audio_stopCapture();
    }

    @Test
    public void snapshotAndRecordingAreWrittenToFiles() throws Exception {
        // a back camera mounted at 270 degrees: the picture arrives turned the other way, upright
        Camera camera = startVideo(270);
        shadowOf(camera).invokePreviewCallback(yv12(0));
        Object[] d = ev.awaitCount("decoded", 1).get(0);
        assertEquals(H, d[3]);
        assertEquals(W, d[4]);
        assertArrayEquals(turned(yv12(0), false), (byte[]) d[2]);

        File shot = new File(tmp.getRoot(), "shot.png");
        media.TK_video_snapShot("robot", shot.getPath());
        assertEquals(true, ev.await("snapshot", e -> true)[2]);
        assertTrue(shot.length() > 0);

        File record = new File(tmp.getRoot(), "call.mp4");
        media.TK_video_startRecord("robot", record.getPath(), false);
        assertEquals(true, ev.await("record", e -> true)[2]);
        shadowOf(camera).invokePreviewCallback(yv12(1));
        shadowOf(camera).invokePreviewCallback(yv12(2));
        ev.awaitCount("decoded", 3);
        media.TK_video_stopRecord("robot");
        byte[] file = Files.readAllBytes(record.toPath());
        byte[] frame1 = (byte[]) ev.all("encoded").get(1)[1];
        assertTrue(indexOf(file, frame1) > 0);
    }

    /** With the hardware decoder, a recording begun before the stream starts holds its first key frame. */
    @Test
    public void hardwareDecodedRecordingStartsAtTheFirstKeyFrame() throws Exception {
        softDecode = false;
        // the phone's H.264 decoder takes the stand-in encoder's packets (a raw picture and its size)
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(W * H * 2, W * H * 2, (in, out) -> out.put(in)));
        Camera camera = startVideo(90);
        File record = new File(tmp.getRoot(), "call.mp4");
        media.TK_video_startRecord("robot", record.getPath(), false);
        assertEquals(true, ev.await("record", e -> true)[2]);
        for (int n = 0; n < 3; n++) {
            shadowOf(camera).invokePreviewCallback(yv12(n + 20));
        }
        ev.awaitCount("decoded", 2);
        media.TK_video_stopRecord("robot");
        byte[] first = (byte[]) ev.all("encoded").get(0)[1];
        assertEquals(true, ev.all("encoded").get(0)[4]);
        // the recorder writes a key frame as 'V', its length and its bytes
        byte[] tagged = new byte[5 + first.length];
        tagged[0] = 'V';
        for (int i = 0; i < 4; i++) {
            tagged[1 + i] = (byte) (first.length >>> (24 - 8 * i));
        }
        System.arraycopy(first, 0, tagged, 5, first.length);
        assertTrue(indexOf(Files.readAllBytes(record.toPath()), tagged) > 0);
    }

    /** Before the first frame is decoded there is no video size, and a resize leaves the view's scale as it is. */
    @Test
    public void resizingBeforeTheFirstFrameKeepsTheDecodeViewShown() {
        CameraDecodePreview decode = new CameraDecodePreview(RuntimeEnvironment.getApplication(), null);
        decode.setTag("robot");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(decode);
        available(decode);
        decode.getSurfaceTextureListener().onSurfaceTextureSizeChanged(decode.getSurfaceTexture(), 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, decode.getScaleX(), 0f);
        assertEquals(1f, decode.getScaleY(), 0f);
    }

    @Test
    public void closingOneSideEndsTheOthersSession() {
        int first = connect();
        p2p.TK_client_disConnect(UID);
        ev.await("deviceSessionCheck", e -> (int) e[1] == first && (int) e[2] == -22);
        assertFalse(p2p.TK_client_isConnected(UID, 0));
        p2p.TK_device_disConnect(first);
        assertFalse(p2p.TK_device_isConnected(first));

        p2p.TK_client_connect(UID, "<DEVICE_PASSWORD>", 0);
        int second = (int) ev.await("serverStart", e -> (int) e[1] != first && (int) e[3] == 2)[1];
        ev.await("clientStart", e -> ev.all("clientStart").indexOf(e) > 1 && (int) e[3] == 2);
        // the device lists the session only after starting its threads
        eventually(() -> p2p.TK_device_isConnected(second));
        p2p.TK_device_disConnect(second);
        ev.await("clientSessionCheck", e -> UID.equals(e[1]) && (int) e[2] == -22);
    }

    /** P2pDevice.init runs P2pVideoUitls.unInit and Init before each login: listening must end and start again. */
    @Test
    public void logoutReleasesListeningAndALaterLoginAcceptsCalls() {
        connect();
        bounded(this::unInit);
        p2p.TK_init();
        ev.clear();
        connect();
        assertTrue(p2p.TK_client_isConnected(UID, 0));
    }

    /** A call to a robot that is not logged in fails, and its client can be dropped and called again. */
    @Test
    public void callToAnOfflineUidFailsAndCanBeRetried() {
        p2p.TK_client_connect(UID, "<DEVICE_PASSWORD>", 0);
        ev.await("connect", e -> (int) e[2] < 0 && (int) e[3] == 3);
        bounded(() -> p2p.TK_client_disConnect(UID));
        connect();
        assertTrue(p2p.TK_client_isConnected(UID, 0));
    }

    /** The app calls the robot, sends its camera video and the robot decodes it into a preview tagged "robot". */
    private Camera startVideo(int orientation) {
        sid = connect();
        p2p.TK_client_startSendVideo(UID, 0);
        ev.await("deviceIOCtrl", e -> (int) e[2] == 0x3FF);
        Application app = RuntimeEnvironment.getApplication();
        CameraDecodePreview decode = new CameraDecodePreview(app, null);
        decode.setTag("robot");
        available(decode);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(0, info);
        encodePreview = new CameraEncodePreview(app, Surface.ROTATION_0);
        available(encodePreview);
        Camera camera = ReflectionHelpers.getField(encodePreview, "mCamera");
        assertNotNull(camera);
        return camera;
    }

    /** What the platform does when a TextureView gets its surface. */
    private static void available(android.view.TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
    }

    /** A camera frame in YV12 (Y, then V, then U), different in every frame and place. */
    private static byte[] yv12(int n) {
        byte[] f = new byte[W * H * 3 / 2];
        for (int i = 0; i < f.length; i++) {
            f[i] = (byte) (i * 7 + i / W + n * 13);
        }
        return f;
    }

    /** The I420 picture of a YV12 frame turned 90 degrees clockwise, or 270 when not clockwise. */
    private static byte[] turned(byte[] yv12, boolean clockwise) {
        int y = W * H, c = y / 4;
        byte[] out = new byte[yv12.length];
        turn(yv12, 0, W, H, out, 0, clockwise);
        turn(yv12, y + c, W / 2, H / 2, out, y, clockwise);
        turn(yv12, y, W / 2, H / 2, out, y + c, clockwise);
        return out;
    }

    private static void turn(byte[] src, int from, int w, int h, byte[] dst, int to, boolean clockwise) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                dst[to + (clockwise ? col * h + (h - 1 - row) : (w - 1 - col) * h + row)] = src[from + row * w + col];
            }
        }
    }

    private static short tone(int sample) {
        return (short) Math.round(8000 * Math.sin(2 * Math.PI * sample / 40));
    }

    private static int loudest(byte[] pcm) {
        int max = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8))));
        }
        return max;
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void eventually(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < deadline);
            sleep(10);
        }
    }

    /** Runs a call that joins threads without a time limit, and fails if it has not returned in 10 s. */
    private static void bounded(Runnable call) {
        Thread t = new Thread(call);
        t.start();
        try {
            t.join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse("still blocked", t.isAlive());
    }

    /** Every callback, in the order it came, as {name, arguments...}. */
    static class Events {
        private final List<Object[]> events = new ArrayList<>();

        synchronized void add(Object... e) {
            events.add(e);
            notifyAll();
        }

        synchronized void clear() {
            events.clear();
        }

        synchronized List<Object[]> all(String name) {
            List<Object[]> r = new ArrayList<>();
            for (Object[] e : events) {
                if (e[0].equals(name)) {
                    r.add(e);
                }
            }
            return r;
        }

        interface Match {
            boolean test(Object[] e);
        }

        synchronized Object[] await(String name, Match m) {
            long deadline = System.currentTimeMillis() + 15000;
            while (true) {
                for (Object[] e : all(name)) {
                    if (m.test(e)) {
                        return e;
                    }
                }
                waitUntil(deadline, name);
            }
        }

        synchronized List<Object[]> awaitCount(String name, int count) {
            long deadline = System.currentTimeMillis() + 15000;
            while (all(name).size() < count) {
                waitUntil(deadline, name);
            }
            return all(name);
        }

        private void waitUntil(long deadline, String name) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new AssertionError("no " + name + " in time; " + all(name).size() + " seen");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Both P2P ends and the media listener, passing data on as CallLogic does. */
    class Peers implements OnP2PDeviceListener, OnP2PClientListener, OnMediaListener {
        @Override
        public void receiveOnLineInfo(String uid, int status) {
        }

        @Override
        public void receiveIOTCListenInfo(int sid) {
            ev.add("listen", sid);
        }

        @Override
        public void receiveAvServerStart(int sid, int avIndex, int result) {
            ev.add("serverStart", sid, avIndex, result);
        }

        @Override
        public void receiveSessionCheckInfo(int sid, St_SInfo info, int result) {
            ev.add("deviceSessionCheck", sid, result);
        }

        @Override
        public void receiveStatusCheckInfo(int sid, St_AvStatus info, int status) {
        }

        @Override
        public void receiveVideoInfo(int sid, byte[] data, long ts, int frameNo, int online, boolean key) {
            ev.add("deviceVideo", sid, data, ts, frameNo, online, key);
            media.TK_decode_onReceiveVideoData("robot", data, ts, frameNo, key);
        }

        @Override
        public void receiveAudioInfo(int sid, byte[] data, long ts, int size) {
            media.TK_decode_onReceiveAndPlayAudio("robot", data, data.length, ts);
        }

        @Override
        public void receiveIOCtrlDataInfo(int sid, int type, byte[] data) {
            ev.add("deviceIOCtrl", sid, type, data);
        }

        @Override
        public void sendIOCtrlDataInfo(int sid, int type, int result, byte[] data) {
        }

        @Override
        public void receiveConnectInfo(String uid, int sid, int state) {
            ev.add("connect", uid, sid, state);
        }

        @Override
        public void receiveSessionCheckInfo(String uid, St_SInfo info, int result) {
            ev.add("clientSessionCheck", uid, result);
        }

        @Override
        public void receiveStatusCheckInfo(String uid, St_AvStatus info, int status) {
        }

        @Override
        public void receiveVideoInfo(String uid, int channel, byte[] data, long ts, int frameNo, int online, boolean key) {
            ev.add("clientVideo", uid, channel, data, ts, frameNo, online, key);
        }

        @Override
        public void receiveAudioInfo(String uid, int channel, byte[] data, long ts, int size) {
            ev.add("clientAudio", uid, channel, data, ts, size);
            media.TK_decode_onReceiveAndPlayAudio(appAudio, data, data.length, ts);
        }

        @Override
        public void receiveClientStartInfo(String uid, int avIndex, int result) {
            ev.add("clientStart", uid, avIndex, result);
        }

        @Override
        public void receiveIOCtrlDataInfo(String uid, int channel, int type, byte[] data) {
            ev.add("clientIOCtrl", uid, channel, type, data);
        }

        @Override
        public void sendIOCtrlDataInfo(String uid, int channel, int type, int result, byte[] data) {
        }

        @Override
        public void onVideoDecodePreviewInit(CameraDecodePreview preview) {
            media.TK_decode_startDecodeVideo(preview, preview.getTag(), "video/avc", softDecode);
            media.TK_video_setScaleType(preview.getTag(), 1);
        }

        @Override
        public void onVideoDecodeUnSupport(CameraDecodePreview preview) {
            ev.add("decodeUnSupport");
        }

        @Override
        public void onVideoDecodeCallback(Object tag, byte[] data, int width, int height) {
            ev.add("decoded", tag, data.clone(), width, height);
        }

        @Override
        public void onVideoDecodeSnapshot(Object tag, boolean ok) {
            ev.add("snapshot", tag, ok);
        }

        @Override
        public void onVideoDecodeRecord(Object tag, boolean started) {
            ev.add("record", tag, started);
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview preview) {
            media.TK_encode_bindView(preview);
            media.TK_preview_changeQuality(media.TK_preview_getResolution(), 1.0F, media.TK_preview_getFPS(), media.TK_preview_getGOP());
            assertTrue(media.TK_preview_startCapture("video/avc", true));
            media.TK_preview_setScaleType(1);
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview2 preview) {
        }

        @Override
        public void onVideoEncodeUnSupport() {
            ev.add("encodeUnSupport");
        }

        @Override
        public void onVideoEncodeCallback(byte[] data, int width, int height, boolean key, long ts) {
            ev.add("encoded", data, width, height, key, ts);
            p2p.TK_client_onSendVideoData(UID, 0, data, key, ts);
        }

        @Override
        public void onVideoEncodeSnapshot(boolean ok) {
        }

        @Override
        public void onAudioDecodeCallback(Object tag, byte[] data, int length, int codec, int rate, int bits) {
            ev.add("audioDecoded", tag, Arrays.copyOf(data, length));
        }

        @Override
        public void onAudioEncodeCallback(byte[] data, int length, long ts) {
            p2p.TK_device_onSendAudioData(sid, data, length, ts);
            p2p.TK_client_onSendAudioData(UID, 0, data, length, ts);
        }
    }
}
