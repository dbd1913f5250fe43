package cn.briroza.robot.ui.activity;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityLoginBinding;

/**
 * The launcher: log in with mobile and password, register, or sign in through a third party.
 */
public class LoginActivity extends BasicActivity<ActivityLoginBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
    }
}
