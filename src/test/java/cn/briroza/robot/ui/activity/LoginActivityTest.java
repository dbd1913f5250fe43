package cn.briroza.robot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.databinding.ActivityLoginBinding;

@RunWith(StandInTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensLoginWithItsBoundViews() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.briroza.robot");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertSame(PluginAPP.getInstance(), a.getApplication());
        ActivityLoginBinding b = DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(a.findViewById(R.id.mobile), b.mobile);
        assertSame(a.findViewById(R.id.verify_code_et), b.verifyCodeEt);
        assertSame(a.findViewById(R.id.login), b.login);
        assertTrue(b.register.hasOnClickListeners());
        assertTrue(b.wechatBtn.hasOnClickListeners());
        assertTrue(b.qqBtn.hasOnClickListeners());
    }
}
