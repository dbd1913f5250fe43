package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.UserChangeEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyClient;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import cn.finalteam.toolsfinal.coder.MD5Coder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;
import standin.AccountApi;
import standin.DeviceApi;
import standin.Robot;
import standin.Signalling;
import standin.StandIns;

/**
 * The home screen's signalling jobs, from the login screen on, against the signalling and robot stand-ins.
 */
@RunWith(StandInTestRunner.class)
public class HomeSignallingTest {

    /**
     * EventBus delivers on the poster's thread by default, while await reads from the test thread,
     * so the list must allow concurrent reads and writes.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(UserChangeEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregisters first, so events fired during logout do not land on a finished test.
        EventBus.getDefault().unregister(this);
        APPDataPersistent.getInstance().logout();
        NettyClient.getInstance().logoutenetty();
        // the robot's last battery answer reaches home now: EventBus would not post to the main thread
        // again if Robolectric dropped its pending delivery between tests
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLogsInToSignallingAndFollowsTheRobot() throws Exception {
        Robot robot = Robot.on("RB-home-1");
        // The battery level is set before login, so the first report home reads shows 37.
        robot.battery(37);
        MainActivity main = home("13900000001", "RB-home-1");
        TextView battery = main.findViewById(R.id.battery);
        await(() -> "OLE_ONLINE".equals(online()) && "电量37%".equals(battery.getText().toString()));
        assertEquals(1, (int) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0));

        // The robot going off and on again must flip the state back to online without the app
        // logging in again.
        robot.off();
        await(() -> "OLE_OFFLINE".equals(online()));
        Robot.on("RB-home-1");
        await(() -> "OLE_ONLINE".equals(online()));
    }

    @Test
    public void deviceListIsFetchedWhenSyncSaysSo() throws Exception {
        home("13900000002", "RB-home-2");
        // Login yields the first UserChangeEvent. Binding a second account to the same robot
        // changes its device list, which must bring the second one and lastestVersion 2.
        await(() -> count(UserChangeEvent.class) == 1);
        registerOnServer("13900000012", "secret");
        DeviceApi.bind(AccountApi.byMobile("13900000012"), "RB-home-2", "小布");
        await(() -> count(UserChangeEvent.class) == 2);
        assertEquals(2L, (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));
    }

    @Test
    public void silentServerClosesTheLinkAndTheAppLogsInAgain() throws Exception {
        Robot.on("RB-home-3");
        MainActivity main = home("13900000003", "RB-home-3");
        await(() -> "OLE_ONLINE".equals(online()));
        Signalling.stall();
        // Clears the stored state, so the final check sees only an ONLINE written after the app
        // logs in again.
        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "IsOnline", "");
        // a ring-up the silent server never answers: the closed link fails it
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        await(() -> Family.rowWithText(rows, "视频通话") != null);
        Family.rowWithText(rows, "视频通话").performClick();
        // Heartbeat after 5 s without writes, then its 5 s answer timer on the main looper's clock.
        for (int i = 0; i < 150 && !"OLE_ONLINE".equals(online()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        assertEquals("OLE_ONLINE", online());
        assertEquals("网络异常,呼叫失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondLoginElsewhereLogsTheAppOut() throws Exception {
        home("13900000004", "RB-home-4");
        await(() -> count(UserChangeEvent.class) == 1);
        loginElsewhere("13900000004", "secret");
        // Peeking does not consume the intent, so getNextStartedActivity below returns the same
        // one.
        await(() -> !APPDataPersistent.getInstance().getLoginInfoBean().hasLogin()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Registers the account with the robot bound to it, logs in on the login screen and opens home. */
    private static MainActivity home(String mobile, String mid) throws Exception {
        registerOnServer(mobile, "secret");
        DeviceApi.bind(AccountApi.byMobile(mobile), mid, "小布");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.verify_code_et, "secret");
        login.findViewById(R.id.login).performClick();
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup().get();
    }

    /** Another phone logs in to the same account: by HTTP, then to signalling with the new token. */
    private static void loginElsewhere(String mobile, String password) throws Exception {
        FormBody form = new FormBody.Builder().add("mobile", mobile).add("password", MD5Coder.getMD5Code(password + "yihengke")).build();
        JSONObject data;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Const.URL_LOGIN).post(form).build()).execute()) {
            data = JSON.parseObject(r.body().string()).getJSONObject("data");
        }
        signallingLogin(data.getString("uid"), mobile, data.getString("token"));
    }

    /** A link logged in to signalling as the account, for a moment. */
    static void signallingLogin(String uid, String mobile, String token) throws Exception {
        byte[] body = ProtoDemo.EduConnect.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID).setToken(token)
                .setSign(NettyManager.encryptToString(uid + "&" + mobile + "&" + token + "&1")).build().toByteArray();
        try (Socket s = new Socket(Const.NETTYHOST, Signalling.PORT)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            // DataOutputStream writes big-endian ints. The frame is two fixed ints, then the body
            // length, then the body.
            out.writeInt(1);
            out.writeInt(110009);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            // Keeps the socket open long enough for the server to read and act on the login before
            // the try closes it.
            Thread.sleep(300);
        }
    }

    private static String online() {
        // The default is "", which equals neither OLE_ONLINE nor OLE_OFFLINE until the app writes
        // a state.
        return (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "");
    }

    private long count(Class<?> type) {
        return events.stream().filter(type::isInstance).count();
    }
}
