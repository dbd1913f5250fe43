package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.PlayStatusEvent;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.DeviceApi;
import standin.PlayerApi;
import standin.Robot;
import standin.RobotPlayer;
import standin.StandIns;

/**
 * The remote player, the floating player, favourites and recent plays, the player opened as an album page
 * opens it, against
 * the API server, the signalling stand-in and the robot stand-in.
 */
@RunWith(StandInTestRunner.class)
public class PlayerTest {
    /**
     * Teardown destroys every controller opened, so no screen or service outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    /** The robot's last play status as the app received it. */
    private volatile PlayStatusEvent status;
    private Robot robot;

    @Subscribe
    public void on(PlayStatusEvent e) {
        status = e;
    }

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Clearing the NettyManager singleton gives each test a fresh one instead of the previous
        // test's.
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        // Overlays are allowed, so the player starts the floating service without asking; the
        // permission test turns this off.
        ShadowSettings.setCanDrawOverlays(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps late statuses from landing in a test that has ended.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        for (ServiceController<?> c : services) {
            c.destroy();
        }
        // The order is logout, then the link, then the robot off.
        APPDataPersistent.getInstance().logout();
        NettyClient.getInstance().logoutenetty();
        robot.off();
        // What the link delivered last reaches the main thread now: EventBus would not post to it again
        // if Robolectric dropped its pending delivery between tests.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerPushesTheAlbumAndTheRobotObeysEachCommand() throws Exception {
        home("13900000801", "RB-play-1");
        PlaypushActivity p = player("1001");
        // 01:35 is 95 s, the length of 小星星.
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)) && "01:35".equals(text(p, R.id.totle_time)));
        await(() -> PlayerApi.pushRecords("RB-play-1").size() == 1);
        assertEquals("小星星", PlayerApi.pushRecords("RB-play-1").get(0).getString("contentName"));
        assertEquals("1001", PlayerApi.pushRecords("RB-play-1").get(0).getString("albumId"));

        seek(p, 50);
        SeekBar bar = (SeekBar) p.findViewById(R.id.seekBar);
        // 50% of 95 s is about 47 s. The upper bound leaves room for the robot's own second ticks.
        await(() -> bar.getProgress() >= 49 && bar.getProgress() < 70 && text(p, R.id.current_time).startsWith("00:"));

        // Paused, the robot stays at its place; were it playing, 200 s would take it past this song.
        click(p, R.id.playing_icon_play);
        assertEquals(R.drawable.playbutton, icon(p, R.id.playing_icon_play));
        await(() -> status.getIsPlayingValue() != 1);
        RobotPlayer.advance(200);
        click(p, R.id.playing_icon_play);
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)) && status.getIsPlayingValue() == 1
                && bar.getProgress() >= 49 && bar.getProgress() < 80 && icon(p, R.id.playing_icon_play) == R.drawable.pausebutton);

        // Next and last move through album 1001 in order.
        click(p, R.id.playing_icon_next);
        await(() -> "两只老虎".equals(text(p, R.id.bbtv_title)) && "01:12".equals(text(p, R.id.totle_time)));
        click(p, R.id.playing_icon_last);
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)));

        // Single repeat: at the end of the song the robot plays it again.
        click(p, R.id.image_shufflelayout);
        assertEquals(R.drawable.playing_icon_singleplay, icon(p, R.id.image_shuffle));
        // 85 s of 95, so that the robot's own second ticks can't end the song before the test sees the seek.
        seek(p, 90);
        await(() -> status.getPlaypos() >= 85);
        RobotPlayer.advance(10);
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)) && text(p, R.id.current_time).startsWith("00:0"));
        click(p, R.id.image_shufflelayout);
        // The mode cycles single, random, order.
        assertEquals(R.drawable.playing_icon_random, icon(p, R.id.image_shuffle));
        click(p, R.id.image_shufflelayout);
        assertEquals(R.drawable.playing_icon_order, icon(p, R.id.image_shuffle));
    }

    @Test
    public void popupsPickASongSetTheVolumeAndTheSleepTimer() throws Exception {
        home("13900000802", "RB-play-2");
        PlaypushActivity p = player("1001");
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)));

        click(p, R.id.image_listlayout);
        PopupWindow list = p.playlistAdapter;
        assertTrue(list.isShowing());
        ListView songs = (ListView) list.getContentView().findViewById(R.id.songlist_rv);
        assertEquals(8, songs.getAdapter().getCount());
        View row = songs.getAdapter().getView(2, null, songs);
        assertEquals("拔萝卜", ((TextView) row.findViewById(R.id.tv_songname)).getText().toString());
        assertEquals("01:50", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // Position 2 is 拔萝卜, the row checked above.
        songs.performItemClick(null, 2, 2);
        assertFalse(list.isShowing());
        await(() -> "拔萝卜".equals(text(p, R.id.bbtv_title)) && "01:50".equals(text(p, R.id.totle_time)));

        // 播完本集后停止播放: the robot stops at the end of this song and the player closes.
        click(p, R.id.image_timelayout);
        ListView clock = (ListView) p.clockTimeAdapter.getContentView().findViewById(R.id.clock_lv);
        assertEquals(6, clock.getAdapter().getCount());
        // Item 1 of the six is 播完本集后停止播放.
        clock.performItemClick(null, 1, 1);
        assertFalse(p.clockTimeAdapter.isShowing());

        // The volume the robot reports comes back to the popup (and shows the timer went before it).
        click(p, R.id.bbrz_button);
        assertTrue(p.volumedapter.isShowing());
        SeekBar volume = (SeekBar) p.volumedapter.getContentView().findViewById(R.id.volume_seekbar);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Setting the bar to 0 locally means only the robot's report can bring it back to 30.
        volume.setProgress(0);
        await(() -> volume.getProgress() == 30);
        p.volumedapter.dismiss();
        // 拔萝卜 is 01:50, which is 110 s, so 111 s runs past its end and the timer stops the robot.
        RobotPlayer.advance(111);
        await(p::isFinishing);
        assertEquals("设备播放已结束", ShadowToast.getTextOfLatestToast());
        // The timer position is reset once it has fired.
        assertEquals(0, NettyManager.getmInstance().clockpos);
    }

    @Test
    public void playerClosesAtTheEndOfTheListOrWhenTheRobotFallsSilent() throws Exception {
        home("13900000803", "RB-play-3");
        PlaypushActivity p = player("1006");
        await(() -> "静夜思".equals(text(p, R.id.bbtv_title)));
        // 173 s of robot time plays album 1006 through to its end.
        RobotPlayer.advance(60 + 58 + 55);
        await(p::isFinishing);

        PlaypushActivity q = player("1006");
        await(() -> "静夜思".equals(text(q, R.id.bbtv_title)));
        robot.off();
        await(() -> {
            // Each poll moves the main looper on 1 s, so the player's timer for a silent robot can
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return q.isFinishing();
        });
    }

    @Test
    @Config(shadows = RealSleep.class)
    public void floatingPlayerFollowsTheRobotAndLeadsBackToThePlayer() throws Exception {
        home("13900000804", "RB-play-4");
        PlaypushActivity p = player("1001");
        // The status of the push reaches the player before the overlay is made; the next one the overlay shows.
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)));
        FloatingService f = floating();
        View overlay = f.view;
        // A new status is needed for the overlay to show, since the push's status reached only the
        // player.
        RobotPlayer.advance(1);
        await(() -> "小星星".equals(text(overlay, R.id.song_name)) && icon(overlay, R.id.iv_play) == R.drawable.recent_icon_pause);

        overlay.findViewById(R.id.rl_play).performClick();
        await(() -> icon(p, R.id.playing_icon_play) == R.drawable.playbutton);
        overlay.findViewById(R.id.rl_next).performClick();
        await(() -> "两只老虎".equals(text(overlay, R.id.song_name)) && "两只老虎".equals(text(p, R.id.bbtv_title))
                && text(overlay, R.id.tv_currenttime).startsWith("00:0") && icon(overlay, R.id.iv_play) == R.drawable.recent_icon_pause);

        overlay.findViewById(R.id.toPlay).performClick();
        Intent back = started(PlaypushActivity.class);
        assertTrue(back.getBooleanExtra("isfloat", false));
        PlaypushActivity again = open(PlaypushActivity.class, back);
        await(() -> "两只老虎".equals(text(again, R.id.bbtv_title)));

        // 播完本集后停止播放, near the end of the song: the robot stops and the overlay goes.
        click(again, R.id.image_timelayout);
        ((ListView) again.clockTimeAdapter.getContentView().findViewById(R.id.clock_lv)).performItemClick(null, 1, 1);
        // 两只老虎 is 01:12, which is 72 s; 99% of it is about 71 s, so playpos should reach 70, and 3
        // s then passes the end.
        seek(again, 99);
        await(() -> status.getPlaypos() >= 70);
        RobotPlayer.advance(3);
        await(() -> f.view == null);

        // Another album pushed, the player's new overlay shows the robot playing it.
        PlaypushActivity q = player("1006");
        await(() -> "静夜思".equals(text(q, R.id.bbtv_title)));
        // Robolectric plays the player's 15 s rotation out at once, past the 10 s quiet timer: that runs first.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the second start command, with startId 2, for the overlay of the new album.
        f.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        View shown = f.view;
        RobotPlayer.advance(1);
        await(() -> "静夜思".equals(text(shown, R.id.song_name)) && icon(shown, R.id.iv_play) == R.drawable.recent_icon_pause);
    }

    @Test
    public void favouritesListAlbumsAndSongsThatOpenTheirPages() throws Exception {
        home("13900000805", "RB-play-5");
        // Album 1003 is favourited through the API directly, not through the app.
        post("favourite/addAlbum", "albumId", "1003");
        PlaypushActivity p = player("1001");
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)));
        click(p, R.id.image_favouritelayout);
        assertEquals(R.drawable.playing_icon_like02, icon(p, R.id.image_favourite));
        await(() -> p.mHashMap.containsKey("10011"));

        FavouriteListActivity fav = open(FavouriteListActivity.class, fromMine(R.id.myfavour, FavouriteListActivity.class));
        RecyclerView rows = (RecyclerView) fav.findViewById(R.id.recentrv);
        await(() -> rows.getAdapter() instanceof FavouritealbumRvAdapter && count(rows) == 1
                && "睡前故事".equals(text(row(rows, 0), R.id.album_tile)));
        row(rows, 0).findViewById(R.id.item_layout).performClick();
        assertEquals("1003", started(AlbumActivity.class).getStringExtra("albumid"));

        click(fav, R.id.collectionSong);
        await(() -> rows.getAdapter() instanceof FavoriteRvAdapter && count(rows) == 1
                && "小星星".equals(text(row(rows, 0), R.id.song_name)));
        row(rows, 0).findViewById(R.id.item_layout).performClick();
        Intent play = started(PlaypushActivity.class);
        // Position 0 is the song's place in the list that is opened.
        assertEquals(0, play.getIntExtra("position", -1));
        assertTrue(play.getStringExtra("songurl").contains("小星星"));

        // Taken out again in the player, the song is gone from the list.
        click(p, R.id.image_favouritelayout);
        assertEquals(R.drawable.playing_icon_like01, icon(p, R.id.image_favourite));
        // The server's favourite song list is the JSON text "[]" once the song is removed.
        await(() -> "[]".equals(post("favourite/songs")));
        FavouriteListActivity fav2 = open(FavouriteListActivity.class, new Intent());
        RecyclerView rows2 = (RecyclerView) fav2.findViewById(R.id.recentrv);
        click(fav2, R.id.collectionSong);
        await(() -> rows2.getAdapter() instanceof FavoriteRvAdapter && rows2.getAdapter().getItemCount() == 0);
    }

    @Test
    public void recentPlaysPageForwardAndBack() throws Exception {
        home("13900000806", "RB-play-6");
        PlaypushActivity p = player("1001");
        await(() -> "小星星".equals(text(p, R.id.bbtv_title)));
        // Seven nexts walk the rest of album 1001's eight songs.
        for (String next : new String[]{"两只老虎", "拔萝卜", "找朋友", "小燕子", "数鸭子", "世上只有妈妈好", "小毛驴"}) {
            click(p, R.id.playing_icon_next);
            await(() -> next.equals(text(p, R.id.bbtv_title)));
        }
        PlaypushActivity q = player("1006");
        await(() -> "静夜思".equals(text(q, R.id.bbtv_title)));
        click(q, R.id.playing_icon_next);
        await(() -> "春晓".equals(text(q, R.id.bbtv_title)));
        click(q, R.id.playing_icon_next);
        await(() -> "咏鹅".equals(text(q, R.id.bbtv_title)));

        RecentListActivity recent = open(RecentListActivity.class, fromMine(R.id.playhistory, RecentListActivity.class));
        assertEquals("最近播放", text(recent, R.id.bbtv_title));
        RecyclerView rows = (RecyclerView) recent.findViewById(R.id.recentrv);
        // Eleven plays in all, newest first. Page one holds the 8 from 咏鹅 back to 找朋友; loading
        // more gives the 3 from 拔萝卜 back to 小星星.
        await(() -> count(rows) == 8 && "咏鹅".equals(text(row(rows, 0), R.id.song_name)));
        pull(recent, -400);
        await(() -> count(rows) == 3 && "拔萝卜".equals(text(row(rows, 0), R.id.song_name)));
        pull(recent, 400);
        await(() -> count(rows) == 8 && "咏鹅".equals(text(row(rows, 0), R.id.song_name)));

        // Row 1 is 春晓, the second newest.
        row(rows, 1).findViewById(R.id.item_layout).performClick();
        Intent play = started(PlaypushActivity.class);
        assertTrue(play.getStringExtra("songurl").contains("春晓"));
    }

    @Test
    public void grantingTheOverlayPermissionStartsTheFloatingPlayer() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        home("13900000807", "RB-play-7");
        PlaypushActivity p = player("1001");
        // Overlay permission is not granted, so the player asks for it with a request for a
        // result.
        Intent ask = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The floating service must not start before the permission is granted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(p).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        // bgvalue carries the album cover, here a .png.
        assertTrue(service.getStringExtra("bgvalue").endsWith(".png"));
    }

    /**
     * The floating player's watcher thread sleeps a second a round with SystemClock.sleep: as on a device it
     * waits that long, where Robolectric would only move its clock on (and fire the player's 10 s timer).
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Registers the account with its robot, switches the robot on, logs in and opens home: the robot is online. */
    private Robot home(String mobile, String mid) throws Exception {
        // The robot is kept in the field so that tearDown can switch it off.
        robot = Robot.on(mid);
        registerOnServer(mobile, "secret");
        DeviceApi.bind(AccountApi.byMobile(mobile), mid, "小布");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.mobile, mobile);
        type(login, R.id.verify_code_et, "secret");
        login.findViewById(R.id.login).performClick();
        open(MainActivity.class, started(MainActivity.class));
        // Being online is read from the stored IsOnline value.
        await(() -> "OLE_ONLINE".equals(SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "")));
        return robot;
    }

    /** What a row of the Mine tab opens. */
    private Intent fromMine(int row, Class<?> screen) throws InterruptedException {
        click(open(MineActivity.class, new Intent()), row);
        return started(screen);
    }

    /** The player as an album's "play all" opens it: the album's songs, from the first. */
    private PlaypushActivity player(String albumId) {
        String songs = post("content/albumCollection", "albumId", albumId);
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlaypushActivity.class)
                .putExtra("songlist", (Serializable) JSON.parseArray(songs, Songlistbean.class))
                .putExtra("position", 0).putExtra("albumgbg", Const.SERVER + "covers/erge.png").putExtra("songurl", songs);
        return open(PlaypushActivity.class, play);
    }

    /** The floating player the player started. */
    private FloatingService floating() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingService.class.getName(), start.getComponent().getClassName());
        ServiceController<FloatingService> c = Robolectric.buildService(FloatingService.class, start).create();
        services.add(c);
        // Started without the controller's idle: a status arriving in it would start the rotation, and Robolectric
        // would play its 15 s out at once, past the 10 s quiet timer, taking the new overlay away.
        c.get().onStartCommand(start, 0, 1);
        return c.get();
    }

    /** The next activity started of this kind, once it is (earlier starts of other kinds are passed over). */
    private static Intent started(Class<?> type) throws InterruptedException {
        // A one-slot array lets the lambda hand out what it found.
        Intent[] found = new Intent[1];
        await(() -> {
            // Starts of other kinds are taken off the queue and dropped.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the API server answers the logged-in account on this path with these parameters (its data). */
    private static String post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // params are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request r = new Request.Builder().url(Const.SERVER + path).post(form.build())
                .addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken()).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            // Only the body's "data" field is returned, as a string.
            return JSON.parseObject(response.body().string()).getString("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Row i of a list, after laying the list out. */
    private static View row(RecyclerView rv, int i) {
        // An exact 1080×1920 measure lays the list out without a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // This is the i-th child on screen, which equals adapter position i only while the list is
        // at its top.
        return rv.getChildAt(i);
    }

    private static int count(RecyclerView rv) {
        // This counts rows laid out within 1920 px, not the adapter's count.
        row(rv, 0);
        return rv.getChildCount();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Drags the list up (negative) to load more, or down (positive) to refresh. */
    private static void pull(RecentListActivity a, float dy) {
        View layout = a.findViewById(R.id.refreshLayout);
        // Idling first lets an earlier refresh or load finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // This is a DOWN at y 500 and an UP at 500 + dy with no MOVE: a dy of -400 lifts at y 100.
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    private static void seek(PlaypushActivity p, int percent) {
        SeekBar bar = (SeekBar) p.findViewById(R.id.seekBar);
        bar.setProgress(percent);
        // setProgress alone sends nothing; releasing the finger is what sends the seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        return icon(a.getWindow().getDecorView(), id);
    }

    private static int icon(View v, int id) {
        // The icon is compared by the resource id it was created from.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
