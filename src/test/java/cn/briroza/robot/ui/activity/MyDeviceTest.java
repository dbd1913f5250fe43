package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import io.netty.channel.Channel;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.DeviceApi;
import standin.Robot;

/**
 * The device list jobs through MyDeviceActivity and the screens it starts, against the API server
 * stand-in: list and refresh, default device, delete, adding by QR code (the camera stand-in reads a
 * picture), Wi-Fi setup.
 */
@RunWith(StandInTestRunner.class)
public class MyDeviceTest {

    @Before
    public void setUp() throws Exception {
        Family.start();
    }

    @After
    public void tearDown() {
        Family.stop();
        System.clearProperty("robot.camera.picture");
    }

    @Test
    public void listShowsTheDevicesAndPullingRefreshesIt() throws Exception {
        MyDeviceActivity list = devices("13500000001", "RB-list-1", "RB-list-2");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rows(rv) == 2);
        assertEquals("RB-list-1 的小布", rowText(rv, 0));
        // The last mid bound is the account's default, so only the second row shows the marker.
        assertEquals(View.VISIBLE, marker(rv, 1));

        // This robot is bound on the server behind the app's back, so only a refresh can bring the
        // third row.
        DeviceApi.bind(AccountApi.byMobile("13500000001"), "RB-list-3", "RB-list-3 的小布");
        // A 300 px drag down the refresh layout is far enough to start a refresh.
        pull(list.findViewById(R.id.refreshLayout), 300);
        await(() -> rows(rv) == 3);
    }

    @Test
    public void tapMakesTheDeviceTheDefaultAndTheLoginFollows() throws Exception {
        MyDeviceActivity list = devices("13500000002", "RB-tap-1", "RB-tap-2");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rows(rv) == 2);
        row(rv, 0).performClick();
        // The login bean changes after the server answers, so the test waits for both the mid and
        // the name.
        await(() -> "RB-tap-1".equals(APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid())
                && "RB-tap-1 的小布".equals(APPDataPersistent.getInstance().getLoginInfoBean().getName()));
        // The default also changes on the server, not only in the app's stored login.
        assertEquals("RB-tap-1", AccountApi.byMobile("13500000002").device.getString("mid"));
        await(() -> marker(rv, 0) == View.VISIBLE && marker(rv, 1) == View.GONE);
    }

    @Test
    public void longPressAsksThenDeletesWithoutSwitchingTheDevice() throws Exception {
        MyDeviceActivity list = devices("13500000003", "RB-del-1", "RB-del-2");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rows(rv) == 2);
        longPress(row(rv, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Waiting and idling here checks that the long press on its own did not count as a tap
        // that switches the default.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RB-del-2", APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getMid());
        assertEquals("RB-del-2", AccountApi.byMobile("13500000003").device.getString("mid"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(rv) == 1 && "RB-del-2 的小布".equals(rowText(rv, 0)));
        awaitToast("删除成功");
    }

    @Test
    public void scanningACzbbCodeOpensAddDeviceWithTheMid() throws Exception {
        MyDeviceActivity list = devices("13500000004", "RB-scan-1");
        // The mid is the text after "czbb:", even with other text before it: "小布机器人
        // czbb:RB-scan-9" gives RB-scan-9.
        System.setProperty("robot.camera.picture", qrPicture("小布机器人 czbb:RB-scan-9"));
        Intent capture = scanFromTheTitleAction(list);
        Intent add = answer(list, capture);
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("RB-scan-9", add.getStringExtra(Const.EXTRA_MID));
        // answer() only peeked at this start, so it can still be taken here with its request code.
        assertEquals(MyDeviceActivity.ADD_DEVICE_REQUEST_CODE, shadowOf(list).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void unknownOrUnreadableCodeIsRefused() throws Exception {
        MyDeviceActivity list = devices("13500000005", "RB-bad-1");
        System.setProperty("robot.camera.picture", qrPicture("https://example.org/app"));
        // The bind button goes straight to the scanner; getNextStartedActivity takes that start,
        // so answer() sees only what comes after it.
        list.findViewById(R.id.bind).performClick();
        assertNull(answer(list, shadowOf(list).getNextStartedActivity()));
        awaitToast("解析二维码失败");

        System.setProperty("robot.camera.picture", blankPicture());
        // Without this reset, the toast from the first scan would satisfy the second await.
        ShadowToast.reset();
        list.findViewById(R.id.bind).performClick();
        assertNull(answer(list, shadowOf(list).getNextStartedActivity()));
        awaitToast("解析二维码失败");
    }

    @Test
    public void robotlessHomeRowsOpenMyDevicesThenAddByQrSavesTheRoleAndTheRobotIsOnlineToPlayAndCallWithoutLoggingInAgain() throws Exception {
        Robot robot = Robot.on("RB-add-9");
        MainActivity home = MineTest.login("13500000006");
        // with no robot yet, each home row opens 我的设备 so that one can be added
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        for (String name : new String[]{"宝宝心情", "使用记录", "视频通话", "远程监控"}) {
            await(() -> Family.rowWithText(menu, name) != null);
            Family.rowWithText(menu, name).performClick();
            assertEquals(MyDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        MyDeviceActivity list = devices(home);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The app's signalling link is open, as it is long before a user has scanned a robot.
        Field link = NettyClient.class.getDeclaredField("mChannel");
        link.setAccessible(true);
        await(() -> {
            try {
                Channel c = (Channel) link.get(NettyClient.getInstance());
                return c != null && c.isActive();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        System.setProperty("robot.camera.picture", qrPicture("czbb:RB-add-9"));
        Intent intent = answer(list, scanFromTheTitleAction(list));
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        assertEquals("RB-add-9", ((TextView) add.findViewById(R.id.mid)).getText().toString());
        RecyclerView roles = add.findViewById(R.id.recyclerView);
        // Seven roles are offered before any binding; row 1 is 妈妈.
        await(() -> rows(roles) == 7);
        View mother = row(roles, 1);
        assertEquals("妈妈", ((TextView) mother.findViewById(R.id.name_tx)).getText().toString());
        mother.performClick();
        add.findViewById(R.id.add_device).performClick();
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // This is the same intent the list started, now answered as the system would answer it.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> rows(rv) == 1);
        Family.awaitOnline(true);
        // The family event of its own binding is not pushed to this app (it had no device yet to read it with).
        assertEquals(0L, (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("albumid", "1001")).setup().get();
        await(() -> album.listbean != null);
        album.findViewById(R.id.play_layout).performClick();
        Robolectric.buildActivity(PlaypushActivity.class, shadowOf(album).getNextStartedActivity()).setup();
        await(() -> robot.commands().contains(130000));
        // back on home, the call row rings the robot just bound
        Family.rowWithText(menu, "视频通话").performClick();
        await(() -> robot.call().inCall());
        Intent again = new Intent(list, AddDeviceActivity.class).putExtra(Const.EXTRA_MID, "RB-add-9");
        AddDeviceActivity other = Robolectric.buildActivity(AddDeviceActivity.class, again).setup().get();
        // After 妈妈 was taken by the first binding, one role fewer than the 7 is expected.
        await(() -> rows((RecyclerView) other.findViewById(R.id.recyclerView)) == 6);
    }

    @Test
    public void wifiInTheAddPopupOpensNetworkSetup() throws Exception {
        MyDeviceActivity list = devices("13500000007", "RB-wifi-1");
        PopupWindow popup = openAddPopup(list);
        popup.getContentView().findViewById(R.id.wifi).performClick();
        assertEquals(PeiwangActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Choosing an option also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    /** An account with these robots bound (the last is its default), logged in, on its device list. */
    static MyDeviceActivity devices(String mobile, String... mids) throws Exception {
        return devices(MineTest.login(mobile, mids));
    }

    static MyDeviceActivity devices(MainActivity main) {
        // This is the user's route: the Mine tab, then its row with id shebei, then the device
        // list it starts.
        Intent mine = tab(main);
        MineActivity screen = Robolectric.buildActivity(MineActivity.class, mine).setup().get();
        screen.findViewById(R.id.shebei).performClick();
        return Robolectric.buildActivity(MyDeviceActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    static Intent tab(MainActivity main) {
        main.findViewById(R.id.mine).performClick();
        // This returns the oldest start not yet taken, so an earlier start still queued would come
        // back instead of the Mine tab.
        return shadowOf(main).getNextStartedActivity();
    }

    private static PopupWindow openAddPopup(MyDeviceActivity list) {
        // The title bar's action is found by its text.
        find(list.findViewById(R.id.title_bar), "添加").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static Intent scanFromTheTitleAction(MyDeviceActivity list) {
        openAddPopup(list).getContentView().findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(MyDeviceActivity.REQUEST_CODE, scan.requestCode);
        return scan.intent;
    }

    /** Runs the scanner screen as the system would and hands its answer back; what the list started next. */
    private static Intent answer(MyDeviceActivity list, Intent capture) {
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        assertTrue(camera.isFinishing());
        shadowOf(list).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // A peek leaves the start queued for the caller's own checks; null means the list started
        // nothing.
        return shadowOf(list).peekNextStartedActivity();
    }

    static int rows(RecyclerView rv) {
        // A list without an adapter counts as empty, so await can poll before the adapter is set.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row's view on screen, once the list has been laid out. */
    static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition gives null until layout has run, and the itemView
        // dereference would then fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String rowText(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.device_tx)).getText().toString();
    }

    private static int marker(RecyclerView rv, int i) {
        return row(rv, i).findViewById(R.id.swith_btn).getVisibility();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // The point (5, 5) lies inside the row.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // This holds 200 ms past the long-press timeout so the long press fires before the UP
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long up = SystemClock.uptimeMillis();
        // The down time stays t, so the DOWN and the UP form one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragged down the view by dy pixels. */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves go halfway, then the full way, 50 ms apart: a dy of 300 gives y = 160, then y =
        // 310.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
    }

    /**
     * The search is depth first and returns the first view whose text matches exactly, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A photo of a QR code holding the text, as the camera would take it. */
    private static String qrPicture(String text) throws Exception {
        // The code is encoded into a 240×240 matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage b = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules are drawn black on white, as a printed code looks.
                b.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return save(b);
    }

    private static String blankPicture() throws Exception {
        BufferedImage b = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // This picture holds no code, so the scanner finds nothing to read.
        b.getGraphics().fillRect(0, 0, 240, 240);
        return save(b);
    }

    private static String save(BufferedImage b) throws Exception {
        // The file is removed when the JVM exits, not when the test ends.
        File f = File.createTempFile("camera", ".png");
        f.deleteOnExit();
        ImageIO.write(b, "png", f);
        return f.getPath();
    }
}
