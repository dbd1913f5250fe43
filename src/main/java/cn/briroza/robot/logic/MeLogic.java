/*
 * Backs the "me" screen with two flows. userGet fetches the profile for the logged-in device,
 * copies its icon, name and user type into the cached login info, and shows the name and avatar.
 * showBingPhone asks for a phone number in a dialog and, once the number passes the format check,
 * hands it to userUpdatePhone. Both requests go through the inherited execute. Their results are
 * written into the shared APPDataPersistent singleton and saved with saveLoginUserBean, so other
 * screens read the same values.
 */
package cn.briroza.robot.logic;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.Toast;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.FragmentMeBinding;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.UserBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.PhoneFormatCheckUtils;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Holds no state of its own; mActivity, mDataBinding and execute used below are not declared here
 * and come from BasicLogic.
 */
public class MeLogic extends BasicLogic<FragmentMeBinding> {


    public MeLogic(Fragment fragment, FragmentMeBinding dataBinding) {
        super(fragment, dataBinding);
    }

    /**
     * Sends a request only when the cached login info carries a device with a mid; otherwise it
     * returns with no call and no change to the screen.
     */
    public void userGet(String  mid) {
        final EntityRequest<UserBean> request = new EntityRequest<>(Const.URL_EQUIPMENT_GET, UserBean.class);
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean.getDevice() != null && loginInfoBean.getDevice().getMid() != null) {
            request.add("mid", loginInfoBean.getDevice().getMid());

            execute(request, new ResponseListener<UserBean>() {
                @Override
                public void onSucceed(int what, Result<UserBean> result) {
                    super.onSucceed(what, result);
                    UserBean bean = result.getResult();
                    // Stores the response as received, before the null check, replacing whatever
                    // profile was cached earlier.
                    APPDataPersistent.getInstance().setUserBean(bean);
                    // Only a non-null profile updates the login info and the views; a null result
                    // leaves both as they were.
                    if (bean != null) {
                        LoginInfoBean loginInfoBean1 = APPDataPersistent.getInstance().getLoginInfoBean();
                        loginInfoBean1.setHeadpic(bean.getIcon());
                        loginInfoBean1.setName(bean.getMidName());
                        LogUtil.debug("pic 2"+loginInfoBean1.getHeadpic());
                        loginInfoBean1.setUserType(bean.getUserType());
                        // Saves the updated login info so it outlives this screen, then fills the
                        // name and avatar from that same object.
                        APPDataPersistent.getInstance().saveLoginUserBean();
                        mDataBinding.nameTx.setText(loginInfoBean1.getName());
                        // getting the login picture by url
                        GlideUtils.loadRoundImageView(PluginAPP.getInstance(),loginInfoBean1.getHeadpic(),mDataBinding.usrIv,R.drawable.touxiangx,R.drawable.touxiangx);
                    }
                }
            });
        }
    }

    /**
     * Builds a phone-only text dialog with a cancel action that just closes it and a confirm
     * action that validates the input.
     */
    public void showBingPhone() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
        builder.setTitle("您需要先绑定手机号码")
                .setPlaceholder("请输入您的手机号码")
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        String phone = builder.getEditText().getText().toString();
                        // Only a non-empty number that passes isPhoneLegal starts the update and
                        // closes the dialog; anything else shows a toast and leaves the dialog
                        // open for correction.
                        if (phone != null && phone.length() > 0 && PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                            userUpdatePhone(mActivity,phone);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mActivity, "手机号码不正确", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .show();
    }

    /**
     * Sends the new number to the user-update endpoint. On success it is written into both the
     * cached profile and the login info and then saved; on failure only a toast with the server
     * message appears and nothing cached changes.
     */
    public void userUpdatePhone(final Activity context,final String  mobile) {
        final StringReqeust request = new StringReqeust(Const.URL_USER_UPDATE);
        request.add("mobile", mobile);
        execute(request, new ResponseListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                new Toastor(context).showToast("修改成功.");
                // With no user bean cached by userGet, getUserBean gives an empty one.
                APPDataPersistent.getInstance().getUserBean().setMobile(mobile);
                // The login info gets the same number so both cached objects agree before they are
                // persisted together on the next line.
                APPDataPersistent.getInstance().getLoginInfoBean().setMobile(mobile);
                APPDataPersistent.getInstance().saveLoginUserBean();
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                new Toastor(context).showToast("修改失败:" + message);
            }
        });
    }
}
