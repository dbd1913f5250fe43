package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.uuzuche.lib_zxing.activity.HBCaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.PlayStatusEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.DeviceApi;
import standin.Robot;
import standin.StandIns;

/**
 * The picture-book tab and story listening: the H5 pages' calls (made here as the page makes them, as
 * jsbridge URL loads) against the API server, the signalling stand-in and the robot stand-in.
 */
@RunWith(StandInTestRunner.class)
public class HuibenTest {
    private static final String ALBUM = "{\"ablumid\":\"hb-1\",\"albumName\":\"森林里的故事\"}";
    private static final String BEAR = "{\"id\":\"hb-101\",\"name\":\"小熊过河\",\"url\":\"http://localhost/media/hb-101.mp3\",\"duration\":120,\"ablumid\":\"hb-1\",\"albumName\":\"森林里的故事\"}";
    private static final String RABBIT = "{\"id\":\"hb-102\",\"name\":\"小兔找妈妈\",\"url\":\"http://localhost/media/hb-102.mp3\",\"duration\":95,\"ablumid\":\"hb-1\",\"albumName\":\"森林里的故事\"}";

    /**
     * Every screen built here, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Written by the EventBus subscriber, possibly off the test thread, and read inside await
     * lambdas.
     */
    private volatile PlayStatusEvent status;
    /**
     * JUnit makes a new instance per test, so call ids start at cb_1 in each test and each answer
     * matches its own call.
     */
    private int lastId;
    /**
     * Set by home(). pictureBooks needs home() to have run first.
     */
    private MainActivity home;

    @Subscribe
    public void on(PlayStatusEvent e) {
        status = e;
    }

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        // A ButterKnife tap shuts taps off until the main looper runs again; a test before may have
        // ended right after one.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes the microphone source and the camera picture, so a later test does not hear or
        // scan them.
        ShadowAudioRecord.clearSource();
        System.clearProperty("robot.camera.picture");
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        APPDataPersistent.getInstance().logout();
        NettyClient.getInstance().logoutenetty();
    }

    @Test
    public void pictureBookTabTellsThePageTheRobotAndPushesItsStories() throws Exception {
        home("13900001001", "RB1001-0001");
        BridgeWebView web = pictureBooks();
        assertEquals(Const.HUIBEN_DUSHU, shadowOf(web).getLastLoadedUrl());
        // The served page must name the handler called below, so these tests keep to the handlers
        // the page really uses.
        assertTrue(get(Const.HUIBEN_DUSHU).contains("getHardwareMsg"));

        JSONObject device = JSON.parseObject(answer(web, call(web, "getHardwareMsg", "")));
        // sn is the mid up to the dash: "RB1001-0001" gives "RB1001".
        assertEquals("RB1001", device.getString("sn"));
        assertEquals("YHK_book_zm236_H5", device.getString("channel"));
        // Status 0 while the robot is online. The offline test expects 1.
        assertEquals(0, JSON.parseObject(answer(web, call(web, "getHardwareStatus", ""))).getIntValue("status"));

        // ablumidMsg and singleMsg are JSON strings inside the JSON, so toJSONString quotes them
        // and escapes their inner quotes.
        String push = "{\"ablumidMsg\":" + JSON.toJSONString(ALBUM) + ",\"singleMsg\":"
                + JSON.toJSONString("[" + BEAR + "," + RABBIT + "]") + ",\"albumName\":\"森林里的故事\"}";
        assertEquals("", answer(web, call(web, "pushMedia", push)));
        assertEquals("已推送到设备", ShadowToast.getTextOfLatestToast());
        // The robot plays the first track of the pushed list, BEAR.
        await(() -> status != null && "小熊过河".equals(status.getSongname()) && status.getIsPlayingValue() == 1);
        // A track list cut short is answered all the same.
        String cut = "{\"ablumidMsg\":" + JSON.toJSONString(ALBUM) + ",\"singleMsg\":"
                + JSON.toJSONString("[" + BEAR.substring(0, 20)) + ",\"albumName\":\"森林里的故事\"}";
        assertEquals("", answer(web, call(web, "pushMedia", cut)));

        call(web, "toast", "{\"message\":\"读完啦\"}");
        assertEquals("读完啦", ShadowToast.getTextOfLatestToast());

        Activity tab = (Activity) web.getContext();
        // Taps again on each poll, because a tap made while ButterKnife has taps shut off does
        // nothing.
        await(() -> {
            tab.findViewById(R.id.mine).performClick();
            return tab.isFinishing();
        });
        started(MineActivity.class);
    }

    @Test
    public void pageScansABookAndRecordsAVoice() throws Exception {
        home("13900001002", "RB1002-0001");
        BridgeWebView web = pictureBooks();
        // The last controller opened is the HuibenActivity that pictureBooks just built.
        HuibenActivity a = (HuibenActivity) opened.get(opened.size() - 1).get();

        // The scanner takes its picture from this file path. barcode() writes an EAN-13 PNG of the
        // number.
        System.setProperty("robot.camera.picture", barcode("9787533259631"));
        // The scan is answered only after scanned() hands back the result, so the id is kept and
        // read afterwards.
        String scan = call(web, "scanBarcode", "");
        scanned(a);
        assertEquals("9787533259631", JSON.parseObject(answer(web, scan)).getString("code"));

        // 3 s of a 440 Hz tone at 16000 samples per second: 48000 samples at amplitude 8000, well
        // inside the short range.
        short[] voice = new short[16000 * 3];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000));
        }
        // 48000 samples make 96000 bytes of little-endian 16-bit PCM.
        ByteBuffer sound = ByteBuffer.allocate(voice.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        sound.asShortBuffer().put(voice);
        ShadowAudioRecord.setSource(microphone(sound));
        assertEquals("0", answer(web, call(web, "startRecord", "")));
        // Waits until the microphone has given out all the sound, so the recording holds every
        // sample.
        await(() -> !sound.hasRemaining());
        JSONObject record = JSON.parseObject(answer(web, call(web, "stopRecord", "")));
        // 48000 samples / 16000 per second = 3 s, shown as "00:03".
        assertEquals("00:03", record.getString("duration"));
        ByteBuffer wav = ByteBuffer.wrap(Base64.getDecoder().decode(record.getString("mp3"))).order(ByteOrder.LITTLE_ENDIAN);
        // The checks use the 44-byte PCM WAV header: "RIFF" at byte 0, sample rate at 24, data
        // size at 40 (here 96000), samples from 44.
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        assertEquals(16000, wav.getInt(24));
        assertEquals(voice.length * 2, wav.getInt(40));
        short[] got = new short[voice.length];
        ((ByteBuffer) wav.position(44)).asShortBuffer().get(got);
        assertArrayEquals(voice, got);
    }

    @Test
    public void storyListeningOpensThePlayerWithThePagesStory() throws Exception {
        home("13900001003", "RB1003-0001");
        PushActivity tab = open(PushActivity.class, new Intent());
        RecyclerView labels = (RecyclerView) tab.findViewById(R.id.rv);
        // Waits both for six labels and for the sixth row to be laid out. Index 5 is the story
        // label.
        await(() -> labels.getAdapter().getItemCount() == 6 && row(labels, 5) != null);
        View stories = row(labels, 5);
        assertEquals("绘本故事", ((TextView) stories.findViewById(R.id.label_name)).getText().toString());
        row((RecyclerView) stories.findViewById(R.id.label_rv), 0).findViewById(R.id.gird_layout).performClick();
        HuibentinggushiActivity a = open(HuibentinggushiActivity.class, started(HuibentinggushiActivity.class));
        BridgeWebView web = (BridgeWebView) a.findViewById(R.id.test_bridge_webView);
        assertEquals(Const.HUIBEN_TINGTING, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(Const.HUIBEN_TINGTING).contains("pushMedia"));

        assertEquals("RB1003", JSON.parseObject(answer(web, call(web, "getHardwareMsg", ""))).getString("sn"));
        // Here ablumidMsg is empty and singleMsg holds one track object, not a list.
        String push = "{\"ablumidMsg\":\"\",\"singleMsg\":" + JSON.toJSONString(RABBIT) + ",\"albumName\":\"森林里的故事\"}";
        assertEquals("", answer(web, call(web, "pushMedia", push)));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaypushActivity.class.getName(), play.getComponent().getClassName());
        JSONArray songs = JSON.parseArray(play.getStringExtra("songurl"));
        assertEquals(1, songs.size());
        // From RABBIT, id becomes thridProgramId and url becomes contentUrl. channelId is a fixed
        // value.
        assertEquals("hb-102", songs.getJSONObject(0).getString("thridProgramId"));
        assertEquals("percentage-002", songs.getJSONObject(0).getString("channelId"));
        assertEquals("http://localhost/media/hb-102.mp3", songs.getJSONObject(0).getString("contentUrl"));

        PlaypushActivity player = open(PlaypushActivity.class, play);
        await(() -> status != null && "小兔找妈妈".equals(status.getSongname()));
        await(() -> "小兔找妈妈".equals(((TextView) player.findViewById(R.id.bbtv_title)).getText().toString()));
    }

    @Test
    public void offlineRobotIsToldToThePageAndGetsNoStory() throws Exception {
        Robot robot = home("13900001004", "RB1004-0001");
        BridgeWebView web = pictureBooks();
        robot.off();
        await(() -> !((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "")).contains("ON"));
        assertEquals(1, JSON.parseObject(answer(web, call(web, "getHardwareStatus", ""))).getIntValue("status"));
        // An unchanged command count proves the offline push sent nothing to the robot.
        int before = robot.commands().size();
        String push = "{\"ablumidMsg\":\"\",\"singleMsg\":" + JSON.toJSONString(BEAR) + ",\"albumName\":\"森林里的故事\"}";
        assertEquals("", answer(web, call(web, "pushMedia", push)));
        assertEquals("设备不在线，无法推送", ShadowToast.getTextOfLatestToast());
        assertEquals(before, robot.commands().size());

        HuibentinggushiActivity t = open(HuibentinggushiActivity.class, new Intent());
        BridgeWebView listen = (BridgeWebView) t.findViewById(R.id.test_bridge_webView);
        assertEquals("", answer(listen, call(listen, "pushMedia", push)));
        // Nothing is started: the player is not opened for an offline robot.
        assertNull(shadowOf(t).getNextStartedActivity());
        assertEquals("设备不在线，无法推送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadablePictureOrNoDeviceLeavesThePageUnanswered() throws Exception {
        home("13900001005", "RB1005-0001");
        BridgeWebView web = pictureBooks();
        HuibenActivity a = (HuibenActivity) opened.get(opened.size() - 1).get();
        // A plain one-colour picture with no code in it, so decoding fails.
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        blank.getGraphics().fillRect(0, 0, 200, 200);
        System.setProperty("robot.camera.picture", save(blank));
        String scan = call(web, "scanBarcode", "");
        scanned(a);
        // On failure the page gets no reply, only the toast.
        assertNull(answer(web, scan));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // Story listening with no robot bound: no answer, and the screen stays.
        APPDataPersistent.getInstance().getLoginInfoBean().setDevice(null);
        HuibentinggushiActivity t = open(HuibentinggushiActivity.class, new Intent());
        BridgeWebView listen = (BridgeWebView) t.findViewById(R.id.test_bridge_webView);
        assertNull(answer(listen, call(listen, "getHardwareMsg", "")));
        assertFalse(t.isFinishing());
    }

    /** Registers the account with its robot, switches the robot on, logs in and opens home: the robot is online. */
    private Robot home(String mobile, String mid) throws Exception {
        Robot robot = Robot.on(mid);
        registerOnServer(mobile, "secret");
        DeviceApi.bind(AccountApi.byMobile(mobile), mid, "小布");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.mobile, mobile);
        type(login, R.id.verify_code_et, "secret");
        login.findViewById(R.id.login).performClick();
        home = open(MainActivity.class, started(MainActivity.class));
        await(() -> "OLE_ONLINE".equals(SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "")));
        return robot;
    }

    /** The 绘本 tab of home's bottom bar: the picture-book page's view. */
    private BridgeWebView pictureBooks() throws Exception {
        home.findViewById(R.id.huiben).performClick();
        HuibenActivity a = open(HuibenActivity.class, started(HuibenActivity.class));
        return (BridgeWebView) a.findViewById(R.id.test_bridge_webView);
    }

    /** The page calls a handler of the app, as its script does: a jsbridge URL load. Returns the call's id. */
    private String call(BridgeWebView web, String handler, String data) {
        String id = "cb_" + (++lastId);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "jsbridge://call/" + handler + "/" + id + "?" + Uri.encode(data)));
        return id;
    }

    /** The app's answer to the call, if the last script it ran in the page is that answer; else null. */
    private static String answer(BridgeWebView web, String id) {
        // Only the last script counts, so read the answer before anything else runs script in the
        // page.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String head = "JsBridge._reply(\"" + id + "\",";
        if (js == null || !js.startsWith(head)) {
            return null;
        }
        // Strips "JsBridge._reply(" and the closing ")", then parses the arguments as an array.
        // For example, JsBridge._reply("cb_3","") becomes ["cb_3",""], and item 1, "", is the
        // answer.
        return JSON.parseArray("[" + js.substring("JsBridge._reply(".length(), js.length() - 1) + "]").getString(1);
    }

    /** Runs the scanner the page asked for and hands its result back to the screen. */
    private static void scanned(HuibenActivity a) {
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(HBCaptureActivity.class.getName(), ask.getComponent().getClassName());
        HBCaptureActivity scanner = Robolectric.buildActivity(HBCaptureActivity.class, ask).setup().get();
        // The capture screen decodes and finishes during setup. Its result code and intent are
        // passed back as the system would pass them.
        assertTrue(scanner.isFinishing());
        shadowOf(a).receiveResult(ask, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** A microphone that hears the given sound, then nothing (a read waits a while, as a real one does). */
    private static ShadowAudioRecord.AudioRecordSource microphone(ByteBuffer sound) {
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int n = Math.min(sizeInBytes, sound.remaining());
                // When the sound is used up, reads return 0 after 10 ms so the recording thread
                // does not spin. An interrupt is kept set for the caller.
                if (n == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                sound.get(audioData, offsetInBytes, n);
                return n;
            }
        };
    }

    private static String barcode(String ean) throws Exception {
        // A 300×120 EAN-13 image with set modules black (0) and the rest white.
        BitMatrix m = new MultiFormatWriter().encode(ean, BarcodeFormat.EAN_13, 300, 120);
        BufferedImage b = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                b.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        return save(b);
    }

    private static String save(BufferedImage b) throws Exception {
        File f = File.createTempFile("camera", ".png");
        // The temp file is removed when the JVM exits.
        f.deleteOnExit();
        ImageIO.write(b, "png", f);
        return f.getPath();
    }

    private static String get(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    /** Row i of a list, after laying the list out (null when it is not there). */
    private static View row(RecyclerView rv, int i) {
        // Without a measure and layout the list has no view holders and this returns null.
        // 1080×4000 exactly leaves room for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The next activity started of this kind, once it is (earlier starts of other kinds are passed over). */
    private static Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains started intents until one matches. Non-matching ones are consumed, and later
            // starts stay queued. Intents with no component are skipped.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
