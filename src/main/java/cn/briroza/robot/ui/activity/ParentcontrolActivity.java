/*
 * Shows a list of apps with a status for the logged-in user's device. onCreate sets up the window
 * and the RecyclerView, registers with EventBus and calls parentControl. parentControl shows a
 * loading dialog and posts the device mid with the user's token to Const.GET_PARENT_CONTROL. It
 * parses the reply's "data" array into ParentBean rows. Back on the main thread those rows join
 * msgList, the list the ParentAdapter was built over. The screen then shows either the list or the
 * no_data layout, depending on whether the list is empty.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.ParentAdapter;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.ParentBean;
import cn.briroza.robot.logic.bean.ParentControlEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.weiget.TitleBar;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentcontrolActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private EditText inputText;
    private Button send;
    private RecyclerView msgRecyclerView;
     Activity activity;
     TitleBar topbar;
    RelativeLayout icback;
    RelativeLayout emyptlayout;
     ImageView onlinestatus;
     RelativeLayout bbRZbutton;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ParentAdapter adapter;
    int timeSum;
    /**
     * The same list object is handed to ParentAdapter. Rows are added to it in place and the
     * adapter is then notified.
     */
    private List<ParentBean> msgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The translucent status and navigation bar flags only exist from API 19 (KITKAT) on, so
        // older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_parent);
        icback=findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paired with unregister in onDestroy, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        activity = this;
        emyptlayout=findViewById(R.id.no_data);
          msgRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        msgRecyclerView.setLayoutManager(layoutManager);
        adapter = new ParentAdapter(this, msgList);
        msgRecyclerView.setAdapter(adapter);


        // Returning false does not consume the touch, so the RecyclerView still scrolls and
        // handles taps as usual.
        msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Runs once per onCreate. Because the reply's rows are appended to msgList, a second call
        // on the same instance would add them again.
        parentControl();
    }



    private void initMsgs() {
        NettyManager.getmInstance().pullmessage(0,0,8);
    }

      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onMessageEvent(ParentControlEvent event) {
          LogUtil.debug("ParentControlEvent" + event.getWhat());
          event.getWhat();
      }

    @Override
    protected void onDestroy() {
        msgList.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }




    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void parentControl(){
        LoginInfoBean mLoginInfoBean= APPDataPersistent.getInstance().getLoginInfoBean();
        // The dialog is dismissed in both the failure and the response callback. A touch outside
        // it also closes it.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
         // The request is built on a new thread and then enqueued. OkHttp runs the callbacks on
         // its own background thread, which is why view changes below go through the main looper.
         new Thread(new Runnable() {
            @Override
            public void run() {
                String url=Const.GET_PARENT_CONTROL;
                OkHttpClient httpClient = new OkHttpClient();

                // Sends the mid of the logged-in user's device as a form field and the user's
                // token as a "token" header. This needs a login bean with a device, or the call
                // throws here.
                RequestBody  requestBody = new FormBody.Builder().add("mid", mLoginInfoBean.getDevice().getMid()).build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("token",mLoginInfoBean.getToken())
                        .build();
                Call call= httpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dialog.dismiss();
                        // On network failure only the dialog is dismissed. Neither the list nor
                        // the no_data layout is toggled, so the screen stays as it was.
                        Log.d("mytimemirror", "uploadDownloadinfo请求失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dialog.dismiss();
                        try {
                            // Reads the whole body into a string; a response body can be read this
                            // way only once.
                            String data= response.body().string();
                            JSONObject  jsonObject=new JSONObject(data);
                            // The body must be JSON with a "data" array; each entry needs appName,
                            // packageName and status, or the JSONException aborts the whole parse
                            // and the no_data layout is shown.
                            JSONArray jsonArray=jsonObject.getJSONArray("data");
                           LogUtil.debug("mytimemirror"+data);
                            final List<ParentBean> rows = new ArrayList<>();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object= jsonArray.getJSONObject(i);
                                String  appName=object.getString("appName");
                                String packagename=object.getString("packageName");
                                int status=object.getInt("status");
                                LogUtil.debug("appNamea "+appName);
                                ParentBean parentBean=new ParentBean();
                                parentBean.setAppname(appName);
                                parentBean.setStatus(status);
                                parentBean.setPackageName(packagename);
                                // The rows join the adapter's list on the main looper, where
                                // the adapter is notified.
                                rows.add(parentBean);
                            }
                            // RecyclerView data and views must change on the main thread.
                            // Collecting rows into a local list first keeps msgList untouched
                            // while the background thread parses.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    msgList.addAll(rows);
                                    // Example: a reply with "data": [] leaves rows empty. With
                                    // msgList still empty, the size is 0 and the no_data layout
                                    // replaces the list. One entry gives a size of 1 and shows the
                                    // list.
                                    if(msgList.size()==0){
                                        emyptlayout.setVisibility(View.VISIBLE);
                                        msgRecyclerView.setVisibility(View.GONE);

                                    }else{
                                        emyptlayout.setVisibility(View.GONE);
                                        msgRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                    // Full data-set notification, since rows were appended in bulk
                                    // rather than one at a time.
                                    adapter.  notifyDataSetChanged();
                                }
                            });
                            Log.d("mytimemirror", "uploadDownloadinfo请求成功"+jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // No list to show: the no_data layout says so.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emyptlayout.setVisibility(View.VISIBLE);
                                    msgRecyclerView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void cleadata(){
        msgList.clear();
        timeSum=0;

    }
}
