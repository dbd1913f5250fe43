/*
 * Drives the register screen. It builds registration, account-reset and login requests from the
 * bound form fields, and it runs a countdown on the verification-code button. comfirm posts the
 * registration: on success it goes straight to login, and on any failure it falls back to
 * Resetaccount with the same mobile, password and code. A successful reset also ends in login.
 * sendValidCode starts the countdown by resetting smsTimes and posting to mHandle, which reposts
 * itself once a second until the count runs out.
 */
package cn.briroza.robot.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import cn.briroza.robot.R;
import cn.briroza.robot.common.App;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.ActivityRegisterBinding;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.StatusUtil;
import cn.briroza.robot.utils.Toolutils;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;
import cn.briroza.xframework.core.common.utils.PackageUtil;
import cn.briroza.xframework.core.common.utils.TelephoneUtil;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Form values are read from the binding at the moment each request is built, so a request sends
 * whatever the user has typed at that point.
 */
public class RegisterLogic extends BasicLogic<ActivityRegisterBinding> {
    //验证码倒计时(秒)
    private int smsTimes = 60;

    public RegisterLogic(Activity activity, ActivityRegisterBinding dataBinding) {
        super(activity, dataBinding);
    }

    /**
     * 注册, 失败则走重置账号
     */
    public void comfirm() {
        StringReqeust reqeust = new StringReqeust(Const.USER_REGISTER);
        reqeust.add("mobile", mDataBinding.mobile.getText().toString());
        // The password is suffixed with a fixed string and MD5-hashed. Resetaccount and login
        // build the identical hash, so all three requests carry the same value for the same typed
        // password.
        reqeust.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "yihengke"));
        reqeust.add("code", mDataBinding.verifyCodeEt.getText().toString());
        reqeust.add("channelId", "1001-6001-6001");
        execute(reqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int requestCode, Result<String> response) {
                super.onSucceed(requestCode, response);
                new Toastor(mActivity).showToast("注册成功");
                // login reads the form fields again itself, so it sends whatever the form holds
                // when this callback runs.
                login();
            }

            @Override
            public void onFailed(int requestCode, String response) {
                super.onFailed(requestCode, response);
                // Every failure, whatever its message, is retried as a reset with the same fields,
                // and the registration failure text is not shown.
                Resetaccount();
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendValidCode(String account) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在获取验证码")
                .create();
        dialog.show();
        // Disabled before the request so further taps cannot ask for another code while this one
        // is pending. It is enabled again only on failure below or by mHandle when the countdown
        // ends.
        mDataBinding.getVerifyCode.setClickable(false);
        StringReqeust reqeust = new StringReqeust(Const.URL_SENDVALIDCODE);
        reqeust.add("mobile", account);
        reqeust.add("channelId", "1001-6001-6001");
        execute(reqeust, new ResponseListener() {
            @Override
            public void onSucceed(int requestCode, Result response) {
                super.onSucceed(requestCode, response);
                dialog.dismiss();
                smsTimes = 60;
                // The first tick is posted with no delay, so the label changes as soon as
                // mHandle's looper handles it.
                mHandle.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(int requestCode, String response) {
                super.onFailed(requestCode, response);
                dialog.dismiss();
                new Toastor(mActivity).showSingletonToast(response);
                mDataBinding.getVerifyCode.setClickable(true);
            }
        });
    }

    /**
     * 重置账号, 成功后走登录流程
     */
    public void Resetaccount() {
        StringReqeust reqeust = new StringReqeust(Const.USER_RESETACCOUNT);
        reqeust.add("mobile", mDataBinding.mobile.getText().toString());
        reqeust.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "yihengke"));
        reqeust.add("code", mDataBinding.verifyCodeEt.getText().toString());
        reqeust.add("channelId", "1001-6001-6001");
        execute(reqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int requestCode, Result<String> response) {
                super.onSucceed(requestCode, response);
                new Toastor(mActivity).showToast("重置成功");
                login();
            }

            @Override
            public void onFailed(int requestCode, String response) {
                super.onFailed(requestCode, response);
                // Unlike the registration failure path, a reset failure ends the flow and only
                // shows the server's message.
                new Toastor(mActivity).showSingletonToast(response);
            }
        });
    }

    /**
     * 登录请求获得信息
     */
    public void login() {
        // The dialog stays up until one of the two callbacks dismisses it.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在登录")
                .create();
        dialog.show();
        // The stored oth and logintype values are blanked on every call, before the request is
        // sent and whatever its result.
        SharedPreferencesUtils.setParam(mActivity, "oth", "");
        SharedPreferencesUtils.setParam(mActivity, "logintype", "");
        final String mobile = mDataBinding.mobile.getText().toString();
        final String code = mDataBinding.verifyCodeEt.getText().toString();
        // Location values come from earlier stored preferences, each falling back to an empty
        // string when absent, and are added to the request as one group.
        String province = (String) SharedPreferencesUtils.getParam(mActivity, "province", "");
        String city = (String) SharedPreferencesUtils.getParam(mActivity, "city", "");
        String district = (String) SharedPreferencesUtils.getParam(mActivity, "district", "");
        String addr = (String) SharedPreferencesUtils.getParam(mActivity, "addr", "");
        String latitude = (String) SharedPreferencesUtils.getParam(mActivity, "latitude", "");
        String longitude = (String) SharedPreferencesUtils.getParam(mActivity, "longitude", "");
        EntityRequest<LoginInfoBean> entityRequest = new EntityRequest<LoginInfoBean>(Const.URL_LOGIN, LoginInfoBean.class);
        entityRequest.add("mobile", mobile);
        entityRequest.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "yihengke"));
        entityRequest.add("clientVersion", PackageUtil.getAppVersionName(mActivity));
        entityRequest.add("osVersion", Build.VERSION.SDK_INT);
        entityRequest.add("imei", TelephoneUtil.getIMEI(mActivity));
        entityRequest.add("model", Build.MODEL);
        entityRequest.add("channelId", "1001-6001-6001");
        entityRequest.add("os_token", "123");
        entityRequest.add("os", "android");
        if (addr != null) {
            entityRequest.add("province", province);
            entityRequest.add("city", city);
            entityRequest.add("area", district);
            entityRequest.add("address", addr);
            entityRequest.add("latitude", latitude);
            entityRequest.add("longitude", longitude);
        }

        execute(entityRequest, new ResponseListener<LoginInfoBean>() {
            @Override
            public void onSucceed(int requestCode, Result<LoginInfoBean> response) {
                super.onSucceed(requestCode, response);
                Log.i("LoginSuccess:" + String.valueOf(response.getResult()));
                dialog.dismiss();
                // Stored first because the following lines read the uid and device flags back
                // through the singleton.
                APPDataPersistent.getInstance().setLoginInfoBean(response.getResult());
                if (NettyManager.getmInstance() == null) {
                    LogUtil.debug("NettyManager.getmInstance()==null");
                }

                App.sSelfAccountID = APPDataPersistent.getInstance().getLoginInfoBean().getUid();

                // When the response carries no device, the StatusUtil flags keep whatever values
                // they already held.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDevice() != null) {
                    StatusUtil.appLearnRecordEnable = APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getAppLearnRecordEnable();
                    StatusUtil.appControlEnable = APPDataPersistent.getInstance().getLoginInfoBean().getDevice().getAppControlEnable();
                }
                LogUtil.debug("appLearnRecordEnable1 " + StatusUtil.appLearnRecordEnable);
                // Calling finish after startActivity takes this screen off the back stack, so
                // going back from MainActivity does not return here.
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                Toolutils.islogin = true;
                mActivity.finish();
            }

            @Override
            public void onFailed(int requestCode, String response) {
                super.onFailed(requestCode, response);
                // Errors containing this exact text are dropped silently while all others are
                // shown; the dialog is dismissed in either case.
                if (!response.contains("请求参数空指针错误")) {
                    new Toastor(mActivity).showSingletonToast(response);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates RegisterLogic; each message is one countdown tick.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 60: ticks one second apart show 60s down to 2s. On the tick where the
            // count is 1, the label is set to 1s and the count drops to 0, and the check below
            // overwrites it in the same call. The button therefore resets about 59 seconds after
            // the first tick.
            if (smsTimes > 0) {
                mDataBinding.getVerifyCode.setText(smsTimes-- + "s");
            }
            // Once the count is spent no further message is posted, so the countdown stops and the
            // button is restored for a new request.
            if (smsTimes <= 0) {
                mDataBinding.getVerifyCode.setText("获取");
                mDataBinding.getVerifyCode.setClickable(true);
                mDataBinding.getVerifyCode.setTextColor(0xffffffff);
                mDataBinding.getVerifyCode.setBackground(mActivity.getDrawable(R.drawable.banyuan));
            } else {
                mHandle.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
