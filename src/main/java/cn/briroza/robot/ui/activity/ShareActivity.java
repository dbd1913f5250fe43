package cn.briroza.robot.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityShareBinding;
import cn.briroza.robot.databinding.ItemSharePeopleBinding;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.UserBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.core.common.assist.Toastor;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;

/**
 * The people the current device is shared with, and inviting one more by mobile.
 */
public class ShareActivity extends BasicActivity<ActivityShareBinding> {
    /**
     * Holds the share list; each successful load replaces its whole content.
     */
    private BaseBindingAdapter<UserBean, ItemSharePeopleBinding> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.toolbarLayout.titleBar.setTitle("邀请家人");
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewDataBinding.setClickListener(this);
        mAdapter = new BaseBindingAdapter<>(this, new ArrayList<UserBean>(), R.layout.item_share_people);
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(mAdapter);
        // The list loads once here; a successful invite loads it again.
        shareList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.invite) {
            // The number is only trimmed before it is sent, so spaces inside it or a "+86" prefix
            // go to the server as typed.
            invite(mViewDataBinding.mobile.getText().toString().trim());
        }
    }

    private void shareList() {
        StringReqeust request = request(Const.URL_SHARE_LIST);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                // The old rows are cleared first, so the reload after an invite replaces the list
                // instead of adding to it.
                mAdapter.removeAllData();
                mAdapter.addDatas(JSON.parseArray(result.getResult(), UserBean.class));
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(ShareActivity.this).showToast(msg);
            }
        });
    }

    private void invite(String mobile) {
        StringReqeust request = request(Const.URL_SHARE_INVITE);
        // mid and token come from request(), so mobile is the only field added here.
        request.add("mobile", mobile);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                new Toastor(ShareActivity.this).showToast("邀请成功");
                // The field is cleared and the list reloaded only on success. On failure the typed
                // number stays so it can be sent again.
                mViewDataBinding.mobile.setText("");
                shareList();
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                new Toastor(ShareActivity.this).showToast("邀请失败:" + msg);
            }
        });
    }

    /**
     * A request about the account's current device, with the account's token.
     */
    private StringReqeust request(String url) {
        // This needs a stored login with a device. It is read on every call, so a request always
        // carries the current device and token.
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        StringReqeust request = new StringReqeust(url);
        request.add("mid", loginInfoBean.getDevice().getMid());
        request.addHeader("token", loginInfoBean.getToken());
        return request;
    }

    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // Every request is queued with what 0, so the requests are told apart by their own
        // listeners, not by what.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }
}
