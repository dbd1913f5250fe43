package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.ui.MainActivity;
import standin.AccountApi;
import standin.StandIns;

/**
 * Register, and reset through the register screen, with an SMS code from the API server stand-in.
 */
@RunWith(StandInTestRunner.class)
public class RegisterTest {

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void registerWithACodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The started intent is passed on to the register screen, so it sees what the login screen
        // sent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        String code = askCode(register, "13900000001");
        type(register, R.id.verify_code_et, code);
        type(register, R.id.password, "secret1");
        register.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(register).getComponent().getClassName());
        // The register screen finishes once the home screen starts.
        assertTrue(register.isFinishing());
        // The mobile that was registered is the one saved as logged in.
        assertEquals("13900000001", APPDataPersistent.getInstance().getLoginInfoBean().getMobile());
    }

    @Test
    public void aKnownMobileResetsItsPassword() throws Exception {
        // The mobile exists on the server before the screen opens, so the same screen resets the
        // password, as its toast shows.
        registerOnServer("13900000002", "oldpass");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = askCode(register, "13900000002");
        type(register, R.id.verify_code_et, code);
        type(register, R.id.password, "newpass");
        register.findViewById(R.id.login).performClick();
        awaitToast("重置成功");
        assertEquals(MainActivity.class.getName(), awaitStarted(register).getComponent().getClassName());
    }

    @Test
    public void theScreenRefusesAShortPasswordAndAnEmptyMobile() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The mobile is still empty, so the request is refused by its toast.
        register.findViewById(R.id.get_verify_code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.mobile, "13900000003");
        type(register, R.id.verify_code_et, "123456");
        // This password is five characters long, and the screen refuses it with the toast below.
        type(register, R.id.password, "12345");
        register.findViewById(R.id.login).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertNull(AccountApi.sentCode("13900000003"));
    }

    /** Asks for a code on the screen; the button counts down and the code is texted. */
    private static String askCode(RegisterActivity register, String mobile) throws InterruptedException {
        type(register, R.id.mobile, mobile);
        register.findViewById(R.id.get_verify_code).performClick();
        TextView button = register.findViewById(R.id.get_verify_code);
        // The code is read only once the button shows 60s and the countdown has begun, so the
        // request went through first.
        await(() -> "60s".equals(button.getText().toString()));
        return AccountApi.sentCode(mobile);
    }
}
