package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityLoginBinding;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import cn.briroza.robot.utils.StatusUtil;
import cn.briroza.robot.utils.Toolutils;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.utils.PackageUtil;
import cn.briroza.xframework.core.common.utils.TelephoneUtil;
import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.NoHttp;

import signin.SignIn;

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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.wechat_btn:
                otherLogin(SignIn.WECHAT);
                break;
            case R.id.qq_btn:
                otherLogin(SignIn.QQ);
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 手机号+密码登录, 参数同 RegisterLogic.login
     */
    private void login() {
        // Clears the third-party openId and platform that otherLogin stores, so none is left from
        // an earlier sign-in.
        SharedPreferencesUtils.setParam(this, "oth", "");
        SharedPreferencesUtils.setParam(this, "logintype", "");
        EntityRequest<LoginInfoBean> request = new EntityRequest<>(Const.URL_LOGIN, LoginInfoBean.class);
        request.add("mobile", mViewDataBinding.mobile.getText().toString());
        // The server gets the MD5 of the typed password with a fixed suffix appended, not the
        // typed text.
        request.add("password", MD5Coder.getMD5Code(mViewDataBinding.verifyCodeEt.getText().toString() + "yihengke"));
        request.add("clientVersion", PackageUtil.getAppVersionName(this));
        // SDK_INT is sent as the OS version, for example 28, not a release name.
        request.add("osVersion", Build.VERSION.SDK_INT);
        request.add("imei", TelephoneUtil.getIMEI(this));
        request.add("model", Build.MODEL);
        // Both login paths send the same channelId.
        request.add("channelId", "1001-6001-6001");
        request.add("os_token", "123");
        request.add("os", "android");
        loginWith(request);
    }

    /**
     * 第三方登录: 取得该平台的身份后登录; 未绑定手机号的账号先去绑定
     */
    private void otherLogin(String platform) {
        // Nothing is stored or sent unless authorization completes. This callback handles only
        // onComplete.
        SignIn.authorize(platform, new SignIn.Callback() {
            @Override
            public void onComplete(SignIn.Identity identity) {
                // The identity is stored before the request, so it stays even if the login then
                // fails.
                SharedPreferencesUtils.setParam(LoginActivity.this, "oth", identity.openId);
                SharedPreferencesUtils.setParam(LoginActivity.this, "logintype", identity.platform);
                EntityRequest<LoginInfoBean> request = new EntityRequest<>(Const.URL_OTHER_LOGIN, LoginInfoBean.class);
                request.add("oth", identity.openId);
                request.add("logintype", identity.platform);
                request.add("name", identity.name);
                request.add("channelId", "1001-6001-6001");
                loginWith(request);
            }
        });
    }

    private void loginWith(EntityRequest<LoginInfoBean> request) {
        // The dialog is dismissed on both success and failure.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在登录")
                .create();
        dialog.show();
        execute(request, new ResponseListener<LoginInfoBean>() {
            @Override
            public void onSucceed(int what, Result<LoginInfoBean> response) {
                super.onSucceed(what, response);
                dialog.dismiss();
                LoginInfoBean bean = response.getResult();
                // The login info and uid are kept before leaving, for the screens that follow.
                APPDataPersistent.getInstance().setLoginInfoBean(bean);
                App.sSelfAccountID = bean.getUid();
                if (bean.getDevice() != null) {
                    // Boolean.TRUE.equals turns a null flag into false. With no device in the
                    // response, both flags keep their earlier values.
                    StatusUtil.appLearnRecordEnable = Boolean.TRUE.equals(bean.getDevice().getAppLearnRecordEnable());
                    StatusUtil.appControlEnable = Boolean.TRUE.equals(bean.getDevice().getAppControlEnable());
                }
                Toolutils.islogin = true;
                // A null or empty mobile means no bound phone, so the account goes to
                // BindPhoneActivity instead of MainActivity.
                boolean bound = !TextUtils.isEmpty(bean.getMobile());
                startActivity(new Intent(LoginActivity.this, bound ? MainActivity.class : BindPhoneActivity.class));
                // Finishing removes login from the back stack.
                finish();
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                dialog.dismiss();
                new Toastor(LoginActivity.this).showSingletonToast(msg);
            }
        });
    }

    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // Every request from this screen is queued with what = 0.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }
}
