/*
 * Shows the child categories of one parent. onCreate sets up a translucent window with no title,
 * binds its views, reads labelId, parentId and title from the launching intent, and calls
 * getlabel. getlabel sends a request with the login token through execute, which puts it on the
 * NoHttp queue. On success, the JSON array in the result is parsed into AlbumBean objects, and
 * initRv hands them to a CategoryRvAdapter on the bound RecyclerView.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.AlbumBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

public class CategoryActivity extends Activity {
    /**
     * Unlike the annotated fields, this one is looked up with findViewById in onCreate, so it
     * stays null until then.
     */
    RelativeLayout icback;
    @BindView(R.id.categoryrvv)
    RecyclerView categoryrvv;
    @BindView(R.id.bbtv_title)
    TextView bbtv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status and navigation bars only exist from KitKat (API 19) on, so older
        // devices keep their normal bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_category);
        // Runs after setContentView so that categoryrvv and bbtv_title can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        // The launching intent must carry extras with labelId, parentId and title; getInt gives 0
        // for a missing key.
        Bundle bundle = getIntent().getExtras();
        getlabel(bundle.getInt("labelId"), bundle.getInt("parentId"));
        bbtv_title.setText(bundle.getString("title"));
        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化Rv
     *
     * @param listbean
     */
    private void initRv(final List<AlbumBean> listbean) {
        //2.设置适配器
        final CategoryRvAdapter adapter = new CategoryRvAdapter(this, listbean);
        //3.设置布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(CategoryActivity.this);
        categoryrvv.setLayoutManager(layoutManager);
        categoryrvv.setAdapter(adapter);
    }
    /**
     * Only parentId is sent as a request parameter, and labelId just goes into the debug log. A
     * stored login is needed so its token can be put in the header.
     */
    public void getlabel(int labelId, int parentId) {
        LoginInfoBean login = APPDataPersistent.getInstance().getLoginInfoBean();
        long cuttime = System.currentTimeMillis();
        String token = login.getToken();
        StringReqeust request = new StringReqeust(Const.GET_LABLE_CHILD);
        request.add("parentId", parentId);
        LogUtil.debug("label" + labelId + "parentId" + parentId);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult().toString());
                // The result text must be a JSON array: for example, an array of two objects gives
                // two AlbumBean rows. Each success builds a new adapter through initRv.
                List<AlbumBean> listbean = JSON.parseArray(response.getResult().toString(), AlbumBean.class);
                initRv(listbean);
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 onFinish" + what + msg);
            }
        });

    }

    /**
     * Queues the request with the what code 0, wrapping the caller's listener in a
     * DefaultResponseListener together with the request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }
}
