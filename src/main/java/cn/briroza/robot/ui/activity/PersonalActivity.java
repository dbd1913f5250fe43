package cn.briroza.robot.ui.activity;

import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityPersonalBinding;
import cn.briroza.robot.logic.bean.UserBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;

import com.yanzhenjie.nohttp.NoHttp;

/**
 * The account's profile (URL_USER_GET): picture, name, mobile and role on the current device.
 */
public class PersonalActivity extends BasicActivity<ActivityPersonalBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.toolbarLayout.titleBar.setTitle("个人信息");
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The stored UserBean shows at once. userGet replaces it when the server answers.
        mViewDataBinding.setUserBean(APPDataPersistent.getInstance().getUserBean());
        userGet();
    }

    /**
     * Loads the profile; it is kept as the account's UserBean and shown.
     */
    private void userGet() {
        EntityRequest<UserBean> request = new EntityRequest<>(Const.URL_USER_GET, UserBean.class);
        // The request is authorised by the token of the stored login info, sent in the "token"
        // header.
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, new ResponseListener<UserBean>() {
            @Override
            public void onSucceed(int what, Result<UserBean> result) {
                super.onSucceed(what, result);
                UserBean userBean = result.getResult();
                // The fresh profile is stored first, so it is kept even if this screen has gone.
                APPDataPersistent.getInstance().setUserBean(userBean);
                mViewDataBinding.setUserBean(userBean);
                // The picture load starts only while the activity is alive. The bound data is set
                // either way.
                if (!isDestroyed()) {
                    GlideUtils.loadRoundImageView(PersonalActivity.this, userBean.getHeadPic(), mViewDataBinding.headIv, R.drawable.shebeitx_n, R.drawable.shebeitx_n);
                }
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                // On failure only the message shows; the stored profile stays on screen.
                new Toastor(PersonalActivity.this).showToast(msg);
            }
        }));
    }
}
