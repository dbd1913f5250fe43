/*
 * Drives a phone-binding screen: it requests an SMS verification code for a number and then
 * submits the number, a hashed password and that code to bind the phone to the account. A
 * successful code request starts a once-per-second countdown on the verify-code button, which
 * shares the smsTimes counter with sendValidCode. A successful bind stores the new mobile in the
 * persisted login info and opens MainActivity. Both requests go through the inherited execute with
 * listeners that toast the server message on failure.
 */
package cn.briroza.robot.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.ActivityRegisterBinding;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.ui.MainActivity;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class BindPhoneLogic extends BasicLogic<ActivityRegisterBinding> {

    /**
     * Seconds left before the verify-code button can be pressed again; the send callback resets it
     * to 60 before each countdown.
     */
    private int smsTimes = 60;
    // Counts the verify-code button down once per second, then re-enables it
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (smsTimes > 0) {
                // The post-decrement shows the value before it drops, so a countdown started at 60
                // shows "60s" down to "1s".
                mDataBinding.getVerifyCode.setText(smsTimes-- + "s");
            }

            // This is checked after the decrement, so the message that shows "1s" drops the count
            // to 0 and restores the button at once: about 59 seconds after the first tick.
            if (smsTimes <= 0) {
                mDataBinding.getVerifyCode.setText("获取");
                mDataBinding.getVerifyCode.setClickable(true);
                mDataBinding.getVerifyCode.setTextColor(Color.WHITE);
                mDataBinding.getVerifyCode.setBackground(mActivity.getDrawable(R.drawable.banyuan));

            } else {
                // Schedules the next tick only while time remains, so the chain of delayed
                // messages stops by itself at zero.
                mHandle.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public BindPhoneLogic(Activity activity, ActivityRegisterBinding dataBinding) {
        super(activity, dataBinding);
    }

    public void comfirm() {
        // Read into a final local so the success callback can store the exact number that was
        // submitted.
        final String mobile = mDataBinding.mobile.getText().toString();
        StringReqeust stringReqeust = new StringReqeust(Const.USER_BINDPHONE);
        stringReqeust.add("mobile", mobile);
        // The password is sent as an MD5 hash of the typed text with a fixed suffix appended, not
        // as plain text.
        stringReqeust.add("password", MD5Coder.getMD5Code(mDataBinding.password.getText().toString() + "PASSWORD_SALT_PLACEHOLDER"));
        stringReqeust.add("code", mDataBinding.verifyCodeEt.getText().toString());
        stringReqeust.add("channelId", "1001-6001-6001");
        stringReqeust.add("accountType", 1);

        execute(stringReqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                new Toastor(mActivity).showToast("绑定成功");
                // Saving right after the update keeps the persisted login info in step with the
                // newly bound mobile.
                APPDataPersistent.getInstance().getLoginInfoBean().setMobile(mobile);
                APPDataPersistent.getInstance().saveLoginUserBean();
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(mActivity).showToast(msg);
            }
        });
    }


    public void sendValidCode(String mobile) {

        final QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在获取验证码")
                .create();
        dialog.show();

        // The button stays unclickable while the request is pending, which blocks duplicate sends;
        // only failure re-enables it here, and after success the countdown does.
        mDataBinding.getVerifyCode.setClickable(false);
        StringReqeust stringReqeust = new StringReqeust(Const.URL_SENDVALIDCODE);
        stringReqeust.add("mobile", mobile);
        execute(stringReqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                dialog.dismiss();
                smsTimes = 60;
                // Sends the first tick with no delay, so the "60s" label appears as soon as the
                // code is sent.
                mHandle.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                dialog.dismiss();
                new Toastor(mActivity).showSingletonToast(msg);
                mDataBinding.getVerifyCode.setClickable(true);
            }
        });
    }

}
