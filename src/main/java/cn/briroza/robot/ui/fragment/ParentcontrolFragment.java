/*
 * Fetches the logged-in device's parent-control app list from the server and shows it in a
 * RecyclerView, with a no-data view when the list is empty. createViewBinding wires the adapter to
 * msgList and starts the first load, and onHiddenChanged reloads each time the fragment is shown
 * again. parentControl clears the list, shows a loading dialog and posts the device mid with the
 * token header. It then parses the "data" array into ParentBean rows on the HTTP callback thread
 * and hands them to the main thread to replace msgList and switch the two views.
 */
package cn.briroza.robot.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.FragmentParentBinding;
import cn.briroza.robot.logic.ParentAdapter;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.ParentBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.xframework.base.BaseFragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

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

public class ParentcontrolFragment extends BaseFragment<FragmentParentBinding> {

    /**
     * Backing list shared with the adapter by reference; it is only changed on the main thread,
     * either from lifecycle calls or from the runnable posted after a reply.
     */
    private List<ParentBean> msgList = new ArrayList<>();
    private ParentAdapter adapter;

    @Override
    protected void createViewBinding() {
        //设置布局控制类型
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this exact list instance, so the code edits it in place and calls
        // notifyDataSetChanged; assigning a new list to msgList would leave the adapter showing
        // the old one.
        adapter = new ParentAdapter(_mActivity, msgList);
        //绑定适配器
        mViewDataBinding.recyclerView.setAdapter(adapter);
        //RecycleView触摸事件，不拦截
        mViewDataBinding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the RecyclerView's own scrolling
                // and item touches still run.
                return false;
            }
        });
        // The adapter must already exist here, because parentControl calls notifyDataSetChanged on
        // it before sending the request.
        parentControl();
    }

    /**
     * 获取服务端的家长控制应用列表
     */
    public void parentControl() {
        // The list is emptied (and the adapter told) before the request; each reply then
        // replaces the rows on the main thread, so two overlapping calls do not duplicate them.
        msgList.clear();
        adapter.notifyDataSetChanged();
        final LoginInfoBean loginInfoBean = APPDataPersistent.getInstance()
                .getLoginInfoBean();
        // With no device or no mid, no request is made: the list stays cleared, no dialog appears
        // and the noData view keeps whatever visibility it had.
        if (loginInfoBean.getDevice() != null && loginInfoBean.getDevice().getMid() != null) {
            // 显示正在加载的对话框
            final QMUITipDialog dialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            //设置点击对话框外部是否取消显示对话框
            dialog.setCanceledOnTouchOutside(true);
            //显示对话框
            dialog.show();

            new Thread(new Runnable() { // 开启子线程
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    FormBody body = new FormBody.Builder()
                            .add("mid", loginInfoBean.getDevice().getMid())
                            .build();
                    Request request = new Request.Builder().url(Const.GET_PARENT_CONTROL)
                            .post(body)
                            .addHeader("token", loginInfoBean.getToken())
                            .build();
                    // enqueue delivers both callbacks on OkHttp's own threads rather than the main
                    // thread, which is why the UI update below is posted to the main looper.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On failure the rows stay empty from the clear done before the
                            // request, and the views are not switched.
                            dialog.dismiss();
                            Log.d("mytimemirror", "uploadDownloadinfo请求失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            dialog.dismiss();
                            try {
                                String responseText = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseText);
                                // The reply must be an object holding a "data" array whose entries
                                // each have appName, packageName and an integer status; any
                                // missing key throws JSONException and the whole reply is dropped.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Rows are collected in a local list off the main thread so
                                // msgList is never touched here; for example, a "data" array of 3
                                // entries yields 3 ParentBean rows.
                                final List<ParentBean> rows = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject app = jsonArray.getJSONObject(i);
                                    String appName = app.getString("appName");
                                    String packageName = app.getString("packageName");
                                    int status = app.getInt("status");
                                    ParentBean msg = new ParentBean();
                                    msg.setAppname(appName);
                                    msg.setStatus(status);
                                    msg.setPackageName(packageName);
                                    rows.add(msg);
                                }

                                //通知界面主线程模块刷新
                                new Handler(Looper.getMainLooper())
                                        .post(new Runnable() {
                                            @Override
                                            public void run() {
                                                msgList.clear();
                                                msgList.addAll(rows);
                                                // An empty "data" array shows the noData view and
                                                // hides the list; 3 rows hide noData and show the
                                                // list.
                                                if (msgList.size() == 0) {
                                                    mViewDataBinding.noData.setVisibility(View.VISIBLE);
                                                    mViewDataBinding.recyclerView.setVisibility(View.GONE);
                                                } else {
                                                    mViewDataBinding.noData.setVisibility(View.GONE);
                                                    mViewDataBinding.recyclerView.setVisibility(View.VISIBLE);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                            } catch (JSONException e) {
                                // After a parse error nothing is posted, so the list stays as
                                // cleared and the view visibility is unchanged.
                                e.printStackTrace();
                            } 
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //显示的时候刷新数据
        if (!hidden) {
            // Only a change to visible triggers a reload; hiding the fragment leaves the data as
            // it is.
            parentControl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent;
    }
}
