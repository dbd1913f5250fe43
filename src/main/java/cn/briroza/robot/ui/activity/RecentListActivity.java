/*
 * Shows a paged list of the device's recently played songs. onCreate builds the screen and the
 * RecyclerView, then fetches page 0 from the server. getRecentSongs sends the stored token and
 * device mid. Its success callback replaces the adapter's list with the parsed response, so only
 * the latest page is shown. Pull-up raises the shared page field and pull-down lowers it, never
 * below 0, before fetching again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.bean.recentBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

public class RecentListActivity extends Activity implements OnRefreshListener, OnRefreshLoadmoreListener {
    List<recentBean> recentbean = new ArrayList<>();
    RecyclerView recyclerView;
    RecentRvAdapter rvAdapter;
    TextView bbtv_title;
    RelativeLayout icback;
    LinearLayout albumlayout;
    private RefreshLayout mRefreshLayout;
    private String songurl;
    List<Songlistbean> listbean = new ArrayList<>();
    /**
     * Page index sent as the start parameter. It starts at 0 and is changed only by onLoadmore and
     * onRefresh.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The translucent status and navigation flags exist only from API 19, so older devices
        // keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_recent_list);
        //初始化控件
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        albumlayout = (LinearLayout) findViewById(R.id.collectionlayout);
        // The layout's collection section is hidden on this screen.
        albumlayout.setVisibility(View.GONE);
        bbtv_title = (TextView) findViewById(R.id.bbtv_title);
        bbtv_title.setText("最近播放");
        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recentrv);
        // The adapter must be attached before the first fetch, because the success callback writes
        // into rvAdapter.
        initRv();
        getRecentSongs(page);

    }

    private void initRv() {
        rvAdapter = new RecentRvAdapter(this, listbean);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(rvAdapter);
    }

    /**
     * Each call asks for 8 records at the given page, authenticated with the token header.
     * Example: after one pull-up, page is 1, so the request carries start=1 and size=8.
     */
    private void getRecentSongs(int page) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust reqeust = new StringReqeust(Const.GET_DEVICE_RECORD);
        reqeust.add("mid", loginInfoBean.getDevice().getMid());
        reqeust.add("start", page);
        reqeust.add("size", 8);
        reqeust.addHeader("token", token);

        execute(reqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                songurl = result.getResult().toString();
                LogUtil.debug("推送验证 getAlbumData" + songurl);
                // The parsed list replaces both listbean and the adapter's list rather than being
                // appended to them. The raw JSON string is also handed to the adapter.
                listbean = JSON.parseArray(songurl, Songlistbean.class);
                rvAdapter.setList(listbean);
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 收藏 onFailed" + what + error);
            }

        });
    }


    /**
     * Queues the request on NoHttp's shared request queue with what set to 0, so the callbacks
     * always receive what 0. DefaultResponseListener wraps the given listener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }


    //上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        page = page + 1;
        getRecentSongs(page);

        // The loading indicator closes after 500 ms, whether or not the response has arrived.
        mRefreshLayout.finishLoadmore(500);

    }


    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down steps back one page and clamps at 0. From page 0 it stays at 0 and just
        // reloads the first page.
        page = page - 1;
        if (page <= 0) {
            page = 0;
        }
        getRecentSongs(page);

        mRefreshLayout.finishRefresh(500);
    }


}
