/*
 * Shows how long each app was used over a chosen range (one day, one week or one month), loaded
 * from a server over HTTP into a ListView. onCreate wires the three range buttons and the list,
 * then loads the day range. Each tap in onClick clears msgList and timeSum and calls
 * uploadDownloadinfo with a start time counted back from now and an endpoint chosen by
 * StatusUtil.appLearnRecordEnable. Parsing happens off the main thread. The parsed rows are then
 * applied on the main thread, and the asked counter makes sure only the latest request's reply
 * changes the screen. msgList is handed to MyAdapter when it is created, and every change to the
 * list is followed by notifyDataSetChanged.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.MyAdapter;
import cn.briroza.robot.logic.bean.BbRZBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.StatusUtil;
import cn.briroza.xframework.core.weiget.TitleBar;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener callbacks, only onClick and onPageSelected do anything; the RadioGroup and
 * page-scroll callbacks are empty.
 */
public class RzhiActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private EditText inputText;
    private Button send;
    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Holds the ListView found under R.id.recyclerView; MyAdapter fills it from msgList.
     */
    private ListView msgRecyclerView;
    //存放数据的集合
    private List<BbRZBean> msgList = new ArrayList<>();
    /**
     * Kept in step with msgList: the reply handler adds each new row's duration, and only cleadata
     * resets it to zero.
     */
    int timeSum; //总使用时长
    /** The latest request; a reply to an earlier one is dropped. */
    int asked;
    RadioButton oneday;
    RadioButton oneweek;
    RadioButton onmouth;
    /**
     * dayIv, weekIv and mounthIv mark the selected range; onClick hides all three and then shows
     * only the one for the tapped button.
     */
    ImageView onlinestatus, dayIv, weekIv, mounthIv;
    Activity activity;
    TitleBar topbar;
    /**
     * emyptlayout is the no-data view; the reply handlers show either it or the list, never both.
     */
    RelativeLayout icback, bbRZbutton, emyptlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On KitKat and later the status and navigation bars become translucent, so the layout
        // draws beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_bbrz);
        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity = this;
        oneday = (RadioButton) findViewById(R.id.oneday);
        oneweek = (RadioButton) findViewById(R.id.oneweek);
        onmouth = (RadioButton) findViewById(R.id.onmouth);
        dayIv = (ImageView) findViewById(R.id.day_iv);
        weekIv = (ImageView) findViewById(R.id.week_iv);
        mounthIv = (ImageView) findViewById(R.id.mounth_iv);
        emyptlayout = (RelativeLayout) findViewById(R.id.no_data);
        oneday.setOnClickListener(this);
        oneweek.setOnClickListener(this);
        onmouth.setOnClickListener(this);
        oneday.setSelected(true);
        oneday.setChecked(true);
        msgRecyclerView = (ListView) findViewById(R.id.recyclerView);
        adapter = new MyAdapter(this, msgList);
        msgRecyclerView.setAdapter(adapter);
        // Same choice as onClick's day branch. With the flag set, the start is now and the new URL
        // is used. Otherwise the start is 86,400,000 ms (one day) earlier and the old URL is used.
        // No cleadata is needed because msgList starts empty.
        if (StatusUtil.appLearnRecordEnable) {
            uploadDownloadinfo(System.currentTimeMillis(), Const.URL_NEWBAOBAORZ);
        } else {
            uploadDownloadinfo(System.currentTimeMillis() - 24 * 3600 * 1000, Const.URL_BAOBAORZ);
        }
    }

    //通过长连接拉取消息
    private void initMsgs() {
        NettyManager.getmInstance().pullmessage(0, 0, 8);
    }

    @Override
    protected void onDestroy() {
        // Empties the shared list and tells the adapter before the activity is torn down.
        msgList.clear();
        adapter.notifyDataSetChanged();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Shows a loading dialog, then posts the device mid, the range start date and a channel id
     * with the login token. Rows from the reply to the latest request are added to msgList and
     * timeSum, so callers must clear them first unless they want to add to the current data.
     */
    public void uploadDownloadinfo(long time, String requeurl) {
        // Each call takes a new number. For example, if day is tapped (mine 1) and then week (mine
        // 2), the late reply for 1 fails the mine == asked check and is dropped.
        final int mine = ++asked;
        // Read on the calling thread; the background thread takes the device mid and the token
        // from it.
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        final QMUITipDialog dialog = new QMUITipDialog.Builder(RzhiActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        // Touching outside closes the dialog, but the request keeps running and its reply is still
        // applied.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Only the date is sent, so the time of day is dropped; a start one day back is sent as
        // yesterday's date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        LogUtil.debug("formatToStandard" + formatter.format(time) + requeurl);
        // OkHttp's enqueue runs its callbacks on its own worker thread, not the main thread, so
        // every view change below is posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                final RequestBody requestBody = new FormBody.Builder().add("mid", loginInfoBean.getDevice().getMid()).
                        add("startTime", "" + formatter.format(time)).add("channelId", "1001-1001-1001").build();
                Request request = new Request.Builder().
                        url(requeurl).
                        post(requestBody).addHeader("token", loginInfoBean.getToken()).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure only the dialog is closed; msgList and the list/no-data views
                        // stay as they were.
                        dialog.dismiss();
                        Log.d("mytimemirror", "uploadDownloadinfo请求失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dialog.dismiss();
                        try {
                            // getJSONArray throws JSONException when "data" is missing or not an
                            // array, and getInt does the same for a missing key; in both cases the
                            // whole reply goes to the catch below.
                            String responsetxt = response.body().string();
                            JSONObject jsonObject = new JSONObject(responsetxt);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Rows are gathered in a local list so that msgList is only touched on
                            // the main thread.
                            final List<BbRZBean> rows = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject appobj = jsonArray.getJSONObject(i);
                                String appName = appobj.getString("appName");
                                LogUtil.debug("appNamea " + appName);
                                int duration = appobj.getInt("duration");
                                int opennume = appobj.getInt("openNum");
                                // Apps with a zero duration are left out. If every row is zero,
                                // the reply shows the no-data view.
                                if (duration != 0) {
                                    Log.d("mytimemirror", "json " + appName + " duration " + duration + " opennume " + opennume + " icon ");
                                    BbRZBean bbRZBean = new BbRZBean();
                                    bbRZBean.setAppname(appName);
                                    bbRZBean.setDuration(duration);
                                    bbRZBean.setOpennum(opennume);
                                    rows.add(bbRZBean);
                                }
                            }
                            // The rows join the shown list and the total, are sorted and the
                            // adapter is told on the main thread: a ListView whose adapter changes
                            // elsewhere throws.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply to an older request leaves the list and the total
                                    // untouched.
                                    if (mine != asked) {
                                        return;
                                    }
                                    msgList.addAll(rows);
                                    for (BbRZBean row : rows) {
                                        // Example: rows with durations 120 and 30 raise timeSum by
                                        // 150.
                                        timeSum += row.getDuration();
                                    }
                                    // Sorting happens after the add, so old and new rows end up
                                    // ordered together if the list was not cleared.
                                    sortData();
                                    adapter.settimeSum(timeSum);
                                    // The emptiness check runs on msgList, not on the reply, so
                                    // rows already shown keep the list visible.
                                    if (msgList.size() == 0) {
                                        emyptlayout.setVisibility(View.VISIBLE);
                                        msgRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        emyptlayout.setVisibility(View.GONE);
                                        msgRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            Log.d("mytimemirror", "uploadDownloadinfo请求成功" + jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An error status or a body without the data array: no data to show.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The stale-reply check also applies here, so a failed old
                                    // request cannot hide a newer result.
                                    if (mine == asked) {
                                        emyptlayout.setVisibility(View.VISIBLE);
                                        msgRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    //vp监听事件
    @Override
    public void onPageSelected(int position) {
        // Page 0 checks day, page 1 week and page 2 month; any other position leaves all three
        // unchecked.
        oneday.setChecked(false);
        oneweek.setChecked(false);
        onmouth.setChecked(false);
        switch (position) {
            case 0:
                oneday.setChecked(true);
                break;
            case 1:
                oneweek.setChecked(true);
                weekIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                onmouth.setChecked(true);
                mounthIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        // Everything is reset first, so each known button id ends with exactly one range checked
        // and one indicator shown.
        oneday.setChecked(false);
        oneweek.setChecked(false);
        onmouth.setChecked(false);
        dayIv.setVisibility(View.INVISIBLE);
        weekIv.setVisibility(View.INVISIBLE);
        mounthIv.setVisibility(View.INVISIBLE);
        String requeurl;
        // The endpoint is chosen once here for all three ranges; only the day start time also
        // depends on the flag.
        if (StatusUtil.appLearnRecordEnable) {
            requeurl = Const.URL_NEWBAOBAORZ;
        } else {
            requeurl = Const.URL_BAOBAORZ;
        }
        switch (view.getId()) {
            case R.id.oneday:
                dayIv.setVisibility(View.VISIBLE);
                oneday.setChecked(true);
                // Clearing first makes the new range replace the old one and resets the total; the
                // adapter empties the list on screen while the request runs.
                cleadata();
                if (StatusUtil.appLearnRecordEnable) {
                    uploadDownloadinfo(System.currentTimeMillis(), requeurl);
                } else {
                    uploadDownloadinfo(System.currentTimeMillis() - 24 * 3600 * 1000, requeurl);
                }
                break;
            case R.id.oneweek:
                weekIv.setVisibility(View.VISIBLE);
                oneweek.setChecked(true);
                cleadata();
                // 7*24*3600*1000 = 604,800,000, which still fits in an int.
                uploadDownloadinfo(System.currentTimeMillis() - 7 * 24 * 3600 * 1000, requeurl);
                break;
            case R.id.onmouth:
                mounthIv.setVisibility(View.VISIBLE);
                onmouth.setChecked(true);
                cleadata();
                // 30*24*3600*1000 = 2,592,000,000, which is above the int maximum of
                // 2,147,483,647. The 30L makes the product long; an int product would wrap around
                // to a negative value.
                uploadDownloadinfo(System.currentTimeMillis() - 30L * 24 * 3600 * 1000, requeurl);
                break;
            default:
                break;
        }
    }

    //清除list中的所有数据并重置总时长
    private void cleadata() {
        msgList.clear();
        timeSum = 0;
        adapter.notifyDataSetChanged();
    }

    private void sortData() {
        Collections.sort(msgList, new Comparator<BbRZBean>() {
            @Override
            public int compare(BbRZBean o1, BbRZBean o2) {
                // Orders rows from longest to shortest use. For example, with o1 at 300 and o2 at
                // 120 the result is -180, so 300 comes first.
                return o2.getDuration() - o1.getDuration();
            }
        });
    }
}
