package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static cn.briroza.robot.ui.activity.MyDeviceTest.row;
import static cn.briroza.robot.ui.activity.MyDeviceTest.rows;
import static cn.briroza.robot.ui.activity.MyDeviceTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.AccountApi;
import standin.DeviceApi;
import standin.StandIns;

/**
 * The Mine tab's jobs through MineActivity and the screens it opens, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        APPDataPersistent.getInstance().logout();
    }

    @Test
    public void mineShowsTheAccountAndATencentModelHidesTwoTabs() throws Exception {
        DeviceApi.register("RB-mine-tx", "客厅小布", "腾讯小微机器人");
        MineActivity mine = mine(login("13600000001", "RB-mine-tx"));
        assertEquals("13600000001", text(mine, R.id.name_tx));
        assertEquals("1.0", text(mine, R.id.version));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.jiazhang).getVisibility());
        await(() -> mine.findViewById(R.id.bomBtnTiny).getVisibility() == View.GONE
                && mine.findViewById(R.id.huiben).getVisibility() == View.GONE);
        assertEquals(true, SharedPreferencesUtils.getParam(mine, "isqiemode", false));
    }

    @Test
    public void otherModelShowsTheTabsAgainAndParentalRowFollowsTheDevice() throws Exception {
        DeviceApi.register("RB-mine-plain", "小布", "小布机器人").appControlEnable = false;
        MainActivity main = login("13600000002", "RB-mine-plain");
        SharedPreferencesUtils.setParam(main, "isqiemode", true);
        MineActivity mine = mine(main);
        assertEquals(View.GONE, mine.findViewById(R.id.jiazhang).getVisibility());
        await(() -> mine.findViewById(R.id.bomBtnTiny).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.huiben).getVisibility() == View.VISIBLE);
        assertEquals(false, SharedPreferencesUtils.getParam(mine, "isqiemode", true));
    }

    @Test
    public void eachRowAndTabOpensItsScreen() throws Exception {
        MineActivity mine = mine(login("13600000003", "RB-mine-rows"));
        int[] rows = {R.id.shebei, R.id.myfavour, R.id.playhistory, R.id.yaoqing, R.id.fankui_layout, R.id.jiazhang, R.id.head};
        Class<?>[] screens = {MyDeviceActivity.class, FavouriteListActivity.class, RecentListActivity.class, ShareActivity.class,
                AdvicebackActivity.class, ParentcontrolActivity.class, PersonalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
        mine.findViewById(R.id.huiben).performClick();
        assertEquals(HuibenActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mine.isFinishing());
        MineActivity again = mine(login("13600000004", "RB-mine-rows2"));
        again.findViewById(R.id.bomBtnTiny).performClick();
        assertEquals(PushActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        MineActivity home = mine(login("13600000005", "RB-mine-rows3"));
        home.findViewById(R.id.bomBtnHome).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void gatesAskForTheNetworkThenABoundMobileThenADevice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_btn).performClick();
        awaitStarted(login);
        MineActivity mine = open(MineActivity.class, new Intent(login, MineActivity.class));

        ConnectivityManager cm = (ConnectivityManager) mine.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        mine.findViewById(R.id.myfavour).performClick();
        assertEquals("网络不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(mine).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(network);

        mine.findViewById(R.id.myfavour).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        EditText phone = find(bind, EditText.class);
        phone.setText("1380000");
        MyDeviceTest.find(bind.getWindow().getDecorView(), "确定").performClick();
        awaitToast("手机号码不正确");
        assertTrue(bind.isShowing());
        phone.setText("13600000006");
        MyDeviceTest.find(bind.getWindow().getDecorView(), "确定").performClick();
        awaitToast("修改成功.");
        assertFalse(bind.isShowing());
        assertEquals("13600000006", APPDataPersistent.getInstance().getLoginInfoBean().getMobile());
        assertEquals(APPDataPersistent.getInstance().getLoginInfoBean().getUid(), AccountApi.byMobile("13600000006").uid);

        mine.findViewById(R.id.myfavour).performClick();
        assertEquals(MyDeviceActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareListsThePeopleAndInvitesOneByMobile() throws Exception {
        registerOnServer("13600000011", "secret");
        MineActivity mine = mine(login("13600000010", "RB-share-1"));
        mine.findViewById(R.id.yaoqing).performClick();
        ShareActivity share = open(ShareActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView people = share.findViewById(R.id.recyclerView);

        type(share, R.id.mobile, "13600000019");
        share.findViewById(R.id.invite).performClick();
        awaitToast("邀请失败:该手机号未注册");
        type(share, R.id.mobile, "13600000011");
        share.findViewById(R.id.invite).performClick();
        awaitToast("邀请成功");
        await(() -> rows(people) == 1);
        assertTrue(MyDeviceTest.find(row(people, 0), "13600000011") != null);
        assertEquals("RB-share-1", AccountApi.byMobile("13600000011").device.getString("mid"));
    }

    @Test
    public void personalPageShowsTheProfile() throws Exception {
        MainActivity main = login("13600000020", "RB-pers-1");
        post("user/update", new FormBody.Builder().add("name", "小明爸爸").build());
        post("equipment/save", new FormBody.Builder().add("mid", "RB-pers-1").add("userType", "dad").build());
        MineActivity mine = mine(main);
        mine.findViewById(R.id.head).performClick();
        PersonalActivity personal = open(PersonalActivity.class, shadowOf(mine).getNextStartedActivity());
        await(() -> "小明爸爸".equals(text(personal, R.id.name_tx)));
        assertEquals("13600000020", text(personal, R.id.mobile_tx));
        assertEquals("爸爸", text(personal, R.id.shenfen_tx));
        assertEquals("小明爸爸", APPDataPersistent.getInstance().getUserBean().getName());
    }

    @Test
    public void switchingTheDeviceUpdatesTheHeaderAndLogoutGoesToLogin() throws Exception {
        MineActivity mine = mine(login("13600000030", "RB-out-1", "RB-out-2"));
        mine.findViewById(R.id.shebei).performClick();
        MyDeviceActivity list = open(MyDeviceActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rows(rv) == 2);
        row(rv, 0).performClick();
        await(() -> "RB-out-1 的小布".equals(text(mine, R.id.name_tx)));

        mine.findViewById(R.id.logout_btn).performClick();
        assertTrue(mine.isFinishing());
        assertFalse(APPDataPersistent.getInstance().getLoginInfoBean().hasLogin());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Registers the account with these robots bound (the last is its default), logs in on the login screen, opens home. */
    static MainActivity login(String mobile, String... mids) throws Exception {
        registerOnServer(mobile, "secret");
        for (String mid : mids) {
            DeviceApi.bind(AccountApi.byMobile(mobile), mid, mid + " 的小布");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.verify_code_et, "secret");
        login.findViewById(R.id.login).performClick();
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup().get();
    }

    private MineActivity mine(MainActivity main) {
        return open(MineActivity.class, tab(main));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <V extends View> V find(Dialog d, Class<V> type) {
        return find(d.getWindow().getDecorView(), type);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A call to the API server with the logged-in account's token, as another screen would make it. */
    private static void post(String path, FormBody body) throws Exception {
        Request request = new Request.Builder().url(Const.SERVER + path)
                .header("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken()).post(body).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }
    }
}
