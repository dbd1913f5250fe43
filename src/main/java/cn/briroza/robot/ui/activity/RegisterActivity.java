/*
 * Screen for registering or resetting a password. getLayoutId names the layout. createViewBinding
 * creates a RegisterLogic over the binding, sets the title and makes the back arrow finish the
 * activity. onClick checks input before handing work to RegisterLogic: confirming needs a password
 * of at least six characters, and requesting a code needs a non-empty phone number.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityRegisterBinding;
import cn.briroza.robot.logic.RegisterLogic;
import cn.briroza.xframework.core.common.assist.Toastor;

public class RegisterActivity extends BasicActivity<ActivityRegisterBinding> {

    RegisterLogic mLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @NonNull
    @Override
    protected void createViewBinding() {
        mLogic = new RegisterLogic(this, mViewDataBinding);
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.toolbarLayout.titleBar.setTitle("注册/重置密码");
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                // Example: a 5-character password shows the toast and returns, so comfirm is never
                // called; a 6-character password passes.
                if(mViewDataBinding.password.getText().length()<6){
                   new Toastor(RegisterActivity.this).showToast("密码不能少于6位");
                    return;
                }
                mLogic.comfirm();
                break;
            case R.id.get_verify_code:
                String mobile = mViewDataBinding.mobile.getText().toString();
                if (!TextUtils.isEmpty(mobile)) {
                    mLogic.sendValidCode(mobile);

                    // After a code is requested, the button takes the primary text color and the
                    // baisebanyuan background.
                    mViewDataBinding.getVerifyCode.setTextColor(getResources().getColor(R.color.newcolorPrimary));
                    mViewDataBinding.getVerifyCode.setBackground(getDrawable(R.drawable.baisebanyuan));
                } else {
                    new Toastor(this).showSingletonToast("手机号码不能为空");
                }
                break;
        }
    }


}
