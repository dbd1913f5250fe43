package cn.briroza.robot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import cn.finalteam.toolsfinal.coder.MD5Coder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.AccountApi;

/**
 * The account jobs through their screens, against the API server stand-in.
 */
@RunWith(StandInTestRunner.class)
public class AccountsTest {

    @Before
    public void startStandIns() throws Exception {
        Family.start();
    }

    @After
    public void tearDown() {
        Family.stop();
    }

    @Test
    public void loginOpensMainAndTheAccountOutlivesARestart() throws Exception {
        registerOnServer("13800000001", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.verify_code_et, "secret1");
        login.findViewById(R.id.login).performClick();
        Intent next = awaitStarted(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        LoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
        assertTrue(bean.hasLogin());
        assertEquals(bean.getUid(), App.sSelfAccountID);

        // Clearing the singleton makes getInstance build a new one, as after a restart, so the
        // values below must come from storage and not from the old instance.
        Field instance = APPDataPersistent.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        LoginInfoBean restored = APPDataPersistent.getInstance().getLoginInfoBean();
        assertEquals("13800000001", restored.getMobile());
        assertEquals(bean.getToken(), restored.getToken());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The Mine tab's label is its second child.
        assertEquals("我的", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.mine)).getChildAt(1)).getText().toString());
    }

    @Test
    public void loginShowsTheServersRefusal() throws Exception {
        registerOnServer("13800000002", "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, "13800000002");
        type(login, R.id.verify_code_et, "wrong-password");
        login.findViewById(R.id.login).performClick();
        awaitToast("密码错误");

        type(login, R.id.mobile, "");
        type(login, R.id.verify_code_et, "secret2");
        login.findViewById(R.id.login).performClick();
        awaitToast("手机号码不能为空");

        // Neither refusal opens a screen, finishes login or saves a login.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(APPDataPersistent.getInstance().getLoginInfoBean().hasLogin());
    }

    @Test
    public void thirdPartyAccountBindsAPhoneThenLogsInStraightToMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_btn).performClick();
        Intent next = awaitStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The third-party login is already saved as logged in, with its type and a non-empty oth,
        // before any phone is bound.
        assertEquals("wechat", SharedPreferencesUtils.getParam(login, "logintype", ""));
        assertFalse(((String) SharedPreferencesUtils.getParam(login, "oth", "")).isEmpty());
        assertTrue(APPDataPersistent.getInstance().getLoginInfoBean().hasLogin());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        type(bind, R.id.mobile, "13800000003");
        bind.findViewById(R.id.get_verify_code).performClick();
        // The server must hold a code and the button's text must have turned to one ending in s
        // before the code is typed.
        await(() -> AccountApi.sentCode("13800000003") != null
                && ((TextView) bind.findViewById(R.id.get_verify_code)).getText().toString().endsWith("s"));
        type(bind, R.id.verify_code_et, AccountApi.sentCode("13800000003"));
        type(bind, R.id.password, "secret3");
        bind.findViewById(R.id.login).performClick();
        awaitToast("绑定成功");
        Intent main = awaitStarted(bind);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // as after a restart: home and Mine read the saved login
        Field instance = APPDataPersistent.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Family.openMineRow(home, R.id.shebei, MyDeviceActivity.class);
        // home logs in to signalling with the bound mobile in its sign: the account's login on another link logs it out
        LoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
        // Repeats the other link's login, idling the main looper between tries, until the saved
        // login is cleared or 20 tries pass; the await below fails if home never returns to login.
        for (int i = 0; i < 20 && APPDataPersistent.getInstance().getLoginInfoBean().hasLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            HomeSignallingTest.signallingLogin(bean.getUid(), "13800000003", bean.getToken());
        }
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.wechat_btn).performClick();
        // Once bound, the same third-party login goes straight to Main with the bound mobile.
        assertEquals(MainActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        assertEquals("13800000003", APPDataPersistent.getInstance().getLoginInfoBean().getMobile());
    }

    @Test
    public void bindPhoneRefusesAWrongCodeAndItsBackLogsOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_btn).performClick();
        Intent next = awaitStarted(login);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        type(bind, R.id.mobile, "13800000004");
        bind.findViewById(R.id.get_verify_code).performClick();
        await(() -> AccountApi.sentCode("13800000004") != null);
        // Picks a code that is sure to differ from the one sent.
        type(bind, R.id.verify_code_et, "000000".equals(AccountApi.sentCode("13800000004")) ? "111111" : "000000");
        type(bind, R.id.password, "secret4");
        bind.findViewById(R.id.login).performClick();
        awaitToast("验证码错误");
        assertNull(shadowOf(bind).peekNextStartedActivity());

        // Backing out of binding drops the third-party login and returns to login.
        bind.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertFalse(APPDataPersistent.getInstance().getLoginInfoBean().hasLogin());
    }

    /** An account made on the server as the register screen would make it. */
    static void registerOnServer(String mobile, String password) throws Exception {
        post("user/sendValidCode", new FormBody.Builder().add("mobile", mobile).build());
        post("user/register", new FormBody.Builder().add("mobile", mobile)
                .add("password", MD5Coder.getMD5Code(password + "yihengke"))
                .add("code", AccountApi.sentCode(mobile)).build());
    }

    private static void post(String path, FormBody body) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Const.SERVER + path).post(body).build()).execute()) {
            // Every call must answer with code 200; the response is closed either way.
            assertTrue(r.body().string().contains("\"code\":200"));
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 tries with 20 ms sleeps bound the wait at about 10 s plus looper time.
        for (int i = 0; i < 500; i++) {
            // The looper is idled before the first check, so an already-true condition returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent awaitStarted(Activity a) throws InterruptedException {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // get removes the intent, so the next awaitStarted on the same activity waits for a new
        // start.
        return shadowOf(a).getNextStartedActivity();
    }
}
