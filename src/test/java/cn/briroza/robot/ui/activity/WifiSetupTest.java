package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.RobotWifi;
import standin.StandIns;

/**
 * The robot's Wi-Fi setup through PeiwangActivity and HBWifiActivity, against the robot stand-in at the
 * robot.ap.host setting (smart-config on UDP, its hotspot on TCP 6806) and the signalling stand-in.
 */
@RunWith(StandInTestRunner.class)
public class WifiSetupTest {
    private static final int PHONE_PORT = 10000;
    private static final String AP_HOST = System.getProperty("robot.ap.host");
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        awaitPhonePortFree();
        // A phone that has scanned (Robolectric's WifiManager answers null before any scan) and a
        // Spinner that selects as Android does, handing its listener the selected row.
        scanned();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        System.setProperty("robot.ap.host", AP_HOST);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        APPDataPersistent.getInstance().logout();
        NettyClient.getInstance().logoutenetty();
    }

    @Test
    public void pictureBookRobotOpensTheWifiSetup() {
        PeiwangActivity peiwang = Robolectric.buildActivity(PeiwangActivity.class).setup().get();
        peiwang.findViewById(R.id.picbookrobot).performClick();
        assertEquals(HBWifiActivity.class.getName(), shadowOf(peiwang).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smartConfigReachesTheRobotWhichAnswers() throws Exception {
        home("13900006001");
        HBWifiActivity wifi = wifiScreen();
        type(wifi, R.id.name, "HomeNet");
        type(wifi, R.id.password, "1234567");
        Dialog before = ShadowDialog.getLatestDialog();
        wifi.findViewById(R.id.button).performClick();
        assertEquals("密码长度小于8位", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        type(wifi, R.id.password, "homepass");
        wifi.findViewById(R.id.button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        awaitToast("Wifi Smart Config Successfully Done!");
        assertFalse(progress.isShowing());
    }

    @Test
    public void robotOnItsHotspotJoinsTheNetworkAndIsBoundToTheAccount() throws Exception {
        String mobile = "13900006002";
        home(mobile);
        HBWifiActivity wifi = wifiScreen();
        wifi.findViewById(R.id.funtion1).performClick();
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());

        joinWifi("Robot_Hotspot");
        await(() -> wifi.findViewById(R.id.sendwifi).getVisibility() == View.VISIBLE);
        assertFalse(guide.isShowing());
        assertEquals(View.GONE, wifi.findViewById(R.id.button).getVisibility());

        type(wifi, R.id.name, "HomeNet");
        type(wifi, R.id.password, "homepass");
        wifi.findViewById(R.id.sendwifi).performClick();
        Intent add = awaitStarted(wifi);
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(RobotWifi.MID, add.getStringExtra("extra_mid"));
        assertEquals(RobotWifi.MID, AccountApi.byMobile(mobile).device.getString("mid"));
        Family.awaitOnline(true);
        assertEquals(0L, (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));

        AddDeviceActivity confirm = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
        RecyclerView roles = confirm.findViewById(R.id.recyclerView);
        await(() -> roles.getChildCount() > 0);
        roles.getChildAt(0).performClick();
        confirm.findViewById(R.id.add_device).performClick();
        await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        shadowOf(wifi).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiFormListsTheScannedNetworksInVisibleText() throws Exception {
        scanned("HomeNet", "Neighbour");
        HBWifiActivity wifi = wifiScreen();
        wifi.findViewById(R.id.funtion2).performClick();
        Spinner spinner = wifi.findViewById(R.id.simplespinner);
        assertEquals(2, spinner.getAdapter().getCount());

        spinner.performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        await(() -> "Neighbour".equals(((TextView) wifi.findViewById(R.id.name)).getText().toString()));
        TextView shown = (TextView) spinner.getSelectedView();
        assertEquals("Neighbour", shown.getText().toString());
        assertNotEquals(0, Color.alpha(shown.getCurrentTextColor()));
    }

    /** Datagrams from elsewhere on the phone's port count once each, not again from the buffer's stale bytes. */
    @Test
    public void strayDatagramsDoNotPassForTheRobotsAnswer() throws Exception {
        home("13900006003");
        System.setProperty("robot.ap.host", "127.0.0.254");
        HBWifiActivity wifi = wifiScreen();
        type(wifi, R.id.name, "HomeNet");
        type(wifi, R.id.password, "homepass");
        wifi.findViewById(R.id.button).performClick();
        Thread.sleep(300);
        byte[] everyChar = new byte[128];
        for (int i = 0; i < everyChar.length; i++) {
            everyChar[i] = (byte) i;
        }
        try (DatagramSocket s = new DatagramSocket()) {
            InetAddress phone = InetAddress.getLoopbackAddress();
            s.send(new DatagramPacket(everyChar, everyChar.length, phone, PHONE_PORT));
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                s.send(new DatagramPacket(new byte[] {(byte) 0xff}, 1, phone, PHONE_PORT));
            }
        }
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Wifi Smart Config Timeout.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dismissingTheProgressCancelsTheSmartConfig() throws Exception {
        home("13900006004");
        System.setProperty("robot.ap.host", "127.0.0.254");
        HBWifiActivity wifi = wifiScreen();
        type(wifi, R.id.name, "HomeNet");
        type(wifi, R.id.password, "");
        wifi.findViewById(R.id.button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.dismiss();
        awaitToast("Wifi Smart Config Cancelled.");
    }

    private HBWifiActivity wifiScreen() {
        ActivityController<HBWifiActivity> c = Robolectric.buildActivity(HBWifiActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** Registers the account and logs in on the login screen, which opens home and its signalling link. */
    private static void home(String mobile) throws Exception {
        registerOnServer(mobile, "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.verify_code_et, "secret");
        login.findViewById(R.id.login).performClick();
        Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup();
    }

    private static void joinWifi(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    private static void scanned(String... ssids) {
        List<ScanResult> found = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            found.add(r);
        }
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(found);
    }

    /**
     * The previous test's smart-config listener lets go of the phone's port within a second of finishing (another
     * test run on the machine may hold it for a smart-config's length).
     */
    private static void awaitPhonePortFree() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try (DatagramSocket s = new DatagramSocket(PHONE_PORT)) {
                return;
            } catch (SocketException e) {
                Thread.sleep(100);
            }
        }
        fail("UDP " + PHONE_PORT + " still taken");
    }
}
