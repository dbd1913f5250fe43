package cn.briroza.robot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;

/** The start: the manifest's launcher opens through PluginAPP and shows the login form. */
@RunWith(StandInTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensTheLoginForm() {
        // Null when no activity of the package declares the launcher category; the next line would
        // then throw rather than fail an assertion.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.briroza.robot");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the launch intent itself, so the activity gets the same action and categories
        // the launcher sends.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The manifest's application class must be the one running, as reached through its
        // singleton.
        assertSame(PluginAPP.getInstance(), a.getApplication());
        assertEquals("请输入手机号", ((TextView) a.findViewById(R.id.mobile)).getHint().toString());
        assertEquals("请输入密码", ((TextView) a.findViewById(R.id.verify_code_et)).getHint().toString());
        assertTrue(a.findViewById(R.id.login).isShown());
    }
}
