/*
 * Drives a fragment's RecyclerView of records. initAdapter must run first, because it creates the
 * shared mDatas list and the mAdapter that later responses fill. uploadDownloadinfo posts a form
 * through a raw OkHttp call, parses each entry's appName into a BbRZBean, and appends the rows on
 * the main thread. listByChat pages chat records through the inherited execute, which adds the
 * login token. getBehavior only logs its outcome.
 */
package cn.briroza.robot.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.FragmentBaobaoRzBinding;
import cn.briroza.robot.databinding.ItemConversationRecordBinding;
import cn.briroza.robot.logic.bean.BaopageBean;
import cn.briroza.robot.logic.bean.BbRZBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.PageBean;
import cn.briroza.robot.logic.bean.VideoRecordListBean;
import cn.briroza.robot.logic.bean.baobaorzBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.xframework.core.common.http.EntityRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.utils.DateUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaobaorzLogic extends BasicLogic<FragmentBaobaoRzBinding> implements OnRefreshListener, OnRefreshLoadmoreListener {
    private BaseBindingAdapter mAdapter;
    /**
     * Holds the last page returned by listByChat. It is null until the first success, so the first
     * request asks for page 0.
     */
    private PageBean mPageBean;

    /**
     * This is the backing list that initAdapter hands to the adapter, and it is null before that
     * call.
     */
    public List<BbRZBean> mDatas;
    private int mType;
    private baobaorzBean mDeviceBean;

    Context mcontext;

    /**
     * The context is kept for the layout manager and the adapter. The binding goes to BasicLogic,
     * whose execute adds the login token to each request.
     */
    public BaobaorzLogic(Context context, FragmentBaobaoRzBinding dataBinding, baobaorzBean deviceBean) {
        super(dataBinding);
        mcontext = context;
        mDeviceBean = deviceBean;
        LogUtil.debug("find 宝宝心情 ChatRecordLogic");
    }

    /**
     * Installs a vertical linear layout and a fresh adapter over a new list, so calling it again
     * drops any rows loaded before. The type argument is only logged.
     */
    public BaseBindingAdapter initAdapter(int type) {
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
        // The adapter is built on this same list; the OkHttp response path hands its rows to the
        // adapter on the main thread.
        mDatas = new ArrayList<>();
        mAdapter = new BaseBindingAdapter<BbRZBean, ItemConversationRecordBinding>(mcontext, mDatas, R.layout.item_conversation_record);
        Log.d("baobao time ", type);
        mDataBinding.recyclerView.setAdapter(mAdapter);
        return mAdapter;
    }

    /**
     * Sends the mid and channel strings, with the time formatted by DateUtil, through the
     * inherited execute. Each callback only logs after the base handling, so nothing reaches the
     * adapter.
     */
    public void getBehavior(long time) {
        APPDataPersistent.getInstance().getLoginInfoBean();
        EntityRequest<BaopageBean.Root> request = new EntityRequest<>(Const.URL_BAOBAORZ, BaopageBean.Root.class);
        request.add("mid", "ZLKC225091801915-1001-1001-1001");
        request.add("startTime", DateUtil.formatToStandard(time));
        request.add("channelId", "1001-1001-1001");
        execute(request, new ResponseListener<BaopageBean>() {
            @Override
            public void onSucceed(int what, Result<BaopageBean> response) {
                super.onSucceed(what, response);
                LogUtil.debug("baobao " + response.toString());
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                LogUtil.debug("baobao onFailed "+message);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                LogUtil.debug("baobao  onFinish");
            }
        });
    }

    /**
     * Reads the login info on the caller's thread, then builds and enqueues the same form as
     * getBehavior on a new thread. It sets the token header directly rather than through execute.
     */
    public void uploadDownloadinfo(long time) {
        LoginInfoBean userInfo = APPDataPersistent.getInstance().getLoginInfoBean();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call gets its own client. Because the call uses enqueue, the callbacks
                // below run on OkHttp's dispatcher threads rather than on this thread.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                //创建form表单请求体
                FormBody body = new FormBody.Builder()
                        .add("mid", "ZLKC225091801915-1001-1001-1001")
                        .add("startTime", DateUtil.formatToStandard(time))
                        .add("channelId", "1001-1001-1001")
                        .build();
                //创建post请求
                Request request = new Request.Builder()
                        .url(Const.URL_BAOBAORZ)
                        .post(body)
                        .addHeader("token", userInfo.getToken())
                        .build();
                Call call = mOkHttpClient.newCall(request);


                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        android.util.Log.d("mytimemirror", "uploadDownloadinfo请求失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A response body can be read only once, so the string is kept and
                            // parsed from here. A non-JSON body or a missing data array ends in
                            // the JSONException catch, while an IOException from reading the body
                            // leaves onResponse.
                            String json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);

                            JSONArray data = jsonObject.getJSONArray("data");
                            final List<BbRZBean> rows = new ArrayList<>();
                            // For example, a body of {"data":[{"appName":"A"},{"appName":"B"}]}
                            // builds two rows, with appnames A and B, which are then appended
                            // together.
                            for (int i = 0; i < data.length(); i++) {
                                // An entry without appName throws here, which skips the post
                                // below, so none of this response's rows are added.
                                String name = data.getJSONObject(i).getString("appName");

                                android.util.Log.d("mytimemirror", "json " + name);
                                BbRZBean row = new BbRZBean();
                                row.setAppname(name);
                                rows.add(row);
                            }
                            // The adapter's list changes on the main thread only.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.addDatas(rows);
                                }
                            });
                            android.util.Log.d("mytimemirror", "uploadDownloadinfo请求成功" + jsonObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Requests ten records for the given mid and date. It asks for page 0 first and afterwards for
     * the next page reported by the previous response.
     */
    public void listByChat(String mid, String date) {
        EntityRequest<VideoRecordListBean> request = new EntityRequest(Const.URL_CHATRECORD_LISTBYCHAT, VideoRecordListBean.class);
        request.add("mid", mid);
        request.add("chatDate", date);
        request.add("pageId", mPageBean == null ? 0 : mPageBean.getNextPage());
        request.add("size", 10);
        execute(request, new ResponseListener<VideoRecordListBean>() {
            @Override
            public void onSucceed(int what, Result<VideoRecordListBean> response) {
                super.onSucceed(what, response);
                // The page is kept so that the next call sends its getNextPage as pageId.
                mPageBean = response.getResult();
                // A current page of 1 or less counts as a fresh query, so old rows are cleared
                // before appending. For example, currentPage 1 clears the list and adds 10 rows,
                // and currentPage 2 then adds 10 more for 20 in total.
                if (mPageBean.getCurrentPage() <= 1) {
                    mAdapter.removeAllData();
                }
                mAdapter.addDatas(response.getResult().getList());
            }
        });
    }

    /**
     * Left empty, so refresh and load-more events start no request here.
     */
    @Override
    public void onRefresh( RefreshLayout refreshlayout) {
    }

    @Override
    public void onLoadmore( RefreshLayout refreshlayout) {
    }
}
