package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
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
import standin.AccountApi;
import standin.DeviceApi;
import standin.StandIns;

/**
 * What the robot mind and family tests share: a dad whose account has the robot bound, logged in
 * on the login screen, on the home screen with the robot online.
 */
final class Family {

    private Family() {
    }

    /**
     * Clears NettyManager's static mInstance so this test does not reuse the previous test's
     * instance. Run it before anything touches NettyManager.
     */
    static void start() throws Exception {
        StandIns.start();
        // The field is private and static, so set(null, null) writes it with no target object.
        Field manager = NettyManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Logs the app out first, then closes the signalling link, so the next test starts with no
     * login and no link.
     */
    static void stop() {
        APPDataPersistent.getInstance().logout();
        NettyClient.getInstance().logoutenetty();
    }

    /** Registers the account, binds the robot to it as dad, logs in and opens home. */
    static MainActivity home(String mobile, String mid) throws Exception {
        registerOnServer(mobile, "secret");
        DeviceApi.bind(AccountApi.byMobile(mobile), mid, "小布");
        // Logs in over HTTP only to get a token for the save call below. The password goes as the
        // MD5 of the password plus the fixed suffix, which is how the login screen sends it.
        FormBody login = new FormBody.Builder().add("mobile", mobile).add("password", MD5Coder.getMD5Code("secret" + "yihengke")).build();
        String token;
        OkHttpClient http = new OkHttpClient();
        try (Response r = http.newCall(new Request.Builder().url(Const.URL_LOGIN).post(login).build()).execute()) {
            // If the login fails, "data" is null and this line throws. That stops the test before
            // the robot is saved.
            token = JSON.parseObject(r.body().string()).getJSONObject("data").getString("token");
        }
        // Saves the robot under this account with userType dad. The raw body must hold "code":200,
        // or the family tests would start without a dad.
        FormBody save = new FormBody.Builder().add("mid", mid).add("userType", "dad").build();
        try (Response r = http.newCall(new Request.Builder().url(Const.SERVER + "equipment/save").post(save).addHeader("token", token).build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.mobile, mobile);
        type(screen, R.id.verify_code_et, "secret");
        screen.findViewById(R.id.login).performClick();
        // awaitStarted gives the intent the login screen started, so home opens as the app opens
        // it.
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(screen)).setup().get();
    }

    static void awaitOnline(boolean online) throws InterruptedException {
        // "OLE_ONLINE" contains "ON" and "OLE_OFFLINE" does not. The default and an empty value
        // both count as offline.
        await(() -> online == ((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON"));
    }

    /** Waits until the app has pulled and acknowledged the family's latest chat message at login. */
    static void awaitChatSynced() throws InterruptedException {
        await(() -> {
            // Both keys default to 0, so the check for a value above 1000 stops two unset keys
            // from counting as synced.
            long latest = (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L);
            return latest > 1000 && latest == (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncVersion", 0L);
        });
    }

    /** Taps the home row with this title and opens the screen it starts. */
    static <T extends Activity> T openRow(MainActivity main, String title, Class<T> screen) throws InterruptedException {
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        // Waits until the row is shown, then looks it up again, because the lambda does not keep
        // the view.
        await(() -> rowWithText(rows, title) != null);
        rowWithText(rows, title).performClick();
        Intent next = awaitStarted(main);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the Mine tab from home, taps its row with this id and opens the screen it starts. */
    static <T extends Activity> T openMineRow(MainActivity main, int row, Class<T> screen) throws InterruptedException {
        main.findViewById(R.id.mine).performClick();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, awaitStarted(main)).setup().get();
        mine.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, awaitStarted(mine)).setup().get();
    }

    /** The shown list row that holds a text view with this text. */
    static View rowWithText(ViewGroup list, String text) {
        // Searches only the children the RecyclerView has laid out, so a row scrolled off screen
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static TextView find(View v, String text) {
        // Only VISIBLE views match. An INVISIBLE or GONE text view, or any text under a hidden
        // group, is skipped. The search is depth-first and returns the first match.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
