/*
 * Lets a user enter a mobile number, request a verification code and confirm the binding, with
 * BindPhoneLogic sending the requests. createViewBinding builds that logic over the layout binding
 * and sends clicks to this activity. Leaving by the back key or the title bar's back icon logs the
 * user out and returns to LoginActivity.
 */
package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityRegisterBinding;
import cn.briroza.robot.logic.BindPhoneLogic;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.assist.Toastor;

public class BindPhoneActivity extends BasicActivity<ActivityRegisterBinding> {
    BindPhoneLogic mLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    @NonNull
    protected void createViewBinding() {
        // mLogic must exist before any click arrives, because onClick calls it directly.
        mLogic = new BindPhoneLogic(this, mViewDataBinding);
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.toolbarLayout.titleBar.setTitle("绑定手机号");
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_verify_code:
                String mobile = mViewDataBinding.mobile.getText().toString();
                // Only emptiness is checked, so any non-empty text goes to sendValidCode. The
                // button is restyled right after the request call.
                if(!TextUtils.isEmpty(mobile) ) {
                    mLogic.sendValidCode(mobile);
                    mViewDataBinding.getVerifyCode.setTextColor(getResources().getColor(R.color.newcolorPrimary));
                    mViewDataBinding.getVerifyCode.setBackground(getDrawable(R.drawable.baisebanyuan));
                }else{
                    new Toastor(this).showSingletonToast("手机号码不能为空");
                }
                break;
            case R.id.login:
                // A password under 6 characters, such as "12345", stops here with a toast; 6 or
                // more characters reach comfirm().
                if(mViewDataBinding.password.getText().length()<6){
                    new Toastor(this).showToast("密码不能少于6位");
                }else
                    mLogic.comfirm();

                break;

            default:
                break;
        }
    }
    @Override
    public void onBackPressedSupport() {
        LogUtil.debug("BindPhoneActivity返回");
        // Logout runs before LoginActivity starts, so backing out of this screen always ends the
        // current session.
        APPDataPersistent.getInstance().logout();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        super.onBackPressedSupport();
    }
}
