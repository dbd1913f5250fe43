/*
 * Full-screen activity that hosts the story-listening web page in a bridge WebView and answers its
 * native requests. initWebView loads the page and registers JS handlers for device identity,
 * online status, media playback, toasts and barcode scanning. pushMedia turns the page's track
 * data into a song list and opens the playback screen, while scanBarcode stores its callback until
 * onActivityResult returns the scan text. PushRecord sends one play record to the server with the
 * login token through the shared NoHttp queue.
 */
package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.bean.h5albumbean;
import cn.briroza.robot.logic.bean.h5bean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuibentinggushiActivity extends AppCompatActivity {

    /**
     * Bound in onCreate and destroyed and set to null in onDestroy, so it is valid only between
     * those two calls.
     */
    private BridgeWebView mWebView;


    public static final int REQUEST_CODE = 10009;
    /**
     * Callback from the latest scanBarcode request, answered with the raw scan text in
     * onActivityResult.
     */
    CallBackFunction callBackFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huibentinggushi);
        mWebView = (BridgeWebView) findViewById(R.id.test_bridge_webView);
        initWebView();
    }

    private void initWebView() {

        // The page starts loading before the handlers are registered; the settings and handlers
        // below act on the same view.
        mWebView.loadUrl(Const.HUIBEN_TINGTING);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }


        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.registerHandler("getHardwareMsg", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test " + data);
                LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                // With no bound device the page gets no reply; otherwise sn is the part of the mid
                // before the first '-'.
                if (loginInfoBean.getDevice() == null) {
                    return;
                }
                String[] mSn = loginInfoBean.getDevice().getMid().split("-");
                LogUtil.TEST("h5 test " + mSn[0]);
                function.onCallBack("{\"sn\" : \"" + mSn[0] + "\",\"channel\" : \"YHK_book_zm236_H5\"}");
            }
        });

        mWebView.registerHandler("getHardwareStatus", new BridgeHandler() {
            //{ status = 0,1 , //硬件状态, 0 可用, 1 不可用 }

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test " + data);
                String isOnlineString = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                // Available (0) only when the stored IsOnline value contains "ON"; the default
                // "OLE_OFFLINE" gives 1.
                if (isOnlineString.contains("ON")) {
                    function.onCallBack("{\"status\" : 0}");
                } else {
                    function.onCallBack("{\"status\" : 1}");
                }
            }
        });

        mWebView.registerHandler("pushMedia", new BridgeHandler() {

            @Override
            public void handler(String jsondata, CallBackFunction function) {
                LogUtil.TEST("h5 test " + jsondata);
                JSONObject json = null;

                try {
                    json = new JSONObject(jsondata);
                    String ablumidMsg = json.optString("ablumidMsg", "");
                    String singleMsg = json.optString("singleMsg", "");
                    List<Songlistbean> songlistbeans = new ArrayList<>();
                    Songlistbean songlistbean;
                    List<h5bean> h5beans = new ArrayList<>();
                    h5albumbean thisalbum;
                    json.optString("albumName", "");
                    // Empty ablumidMsg means singleMsg is a single track carrying its own album
                    // fields; otherwise singleMsg is a track array and every entry takes the album
                    // id and name parsed from ablumidMsg.
                    if (ablumidMsg.equals("")) {//推送单曲
                        h5beans.add(com.alibaba.fastjson.JSONObject.parseObject(singleMsg, h5bean.class));//推送单曲
                        songlistbean = new Songlistbean();
                        songlistbean.setThridProgramId(h5beans.get(0).getId());
                        songlistbean.setChannelId("percentage-002");
                        songlistbean.setProgramName(h5beans.get(0).getName());
                        songlistbean.setContentUrl(h5beans.get(0).getUrl());
                        songlistbean.setDuration(h5beans.get(0).getDuration() + "");
                        songlistbean.setAlbumId(h5beans.get(0).getAblumid());
                        songlistbean.setAlbumName(h5beans.get(0).getAlbumName());
                        songlistbeans.add(songlistbean);
                    } else {//推送专辑的全部歌曲

                        h5beans = com.alibaba.fastjson.JSON.parseArray(singleMsg, h5bean.class);
                        thisalbum = com.alibaba.fastjson.JSONObject.parseObject(ablumidMsg, h5albumbean.class);
                        for (h5bean h5bean : h5beans) {
                            songlistbean = new Songlistbean();
                            songlistbean.setThridProgramId(h5bean.getId());
                            songlistbean.setChannelId("percentage-002");
                            songlistbean.setProgramName(h5bean.getName());
                            songlistbean.setContentUrl(h5bean.getUrl());
                            songlistbean.setDuration(h5bean.getDuration() + "");
                            songlistbean.setAlbumId(thisalbum.getAblumid());
                            songlistbean.setAlbumName(thisalbum.getAlbumName());
                            songlistbeans.add(songlistbean);
                        }

                    }


                    //PlaypushActivity 播放页面
                    Intent intent = new Intent(HuibentinggushiActivity.this, PlaypushActivity.class);
                    // The playback screen receives the same list twice, as a Serializable extra
                    // and as a JSON string, and starts at index 0.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("songlist", (Serializable) songlistbeans);
                    intent.putExtra("position", 0);
                    intent.putExtra("songurl", com.alibaba.fastjson.JSON.toJSONString(songlistbeans));

                    // Serialized here for the push data, but in this path only the intent is used.
                    JSONArray jsonArray = (JSONArray) com.alibaba.fastjson.JSON.toJSON(songlistbeans);
                    String isOnlineString = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    // The playback screen is opened only while online; offline the page's request
                    // just produces a toast.
                    if (isOnlineString.contains("ON")) {
                        startActivity(intent);
                    }else {
                        Toast.makeText(HuibentinggushiActivity.this, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }

                APPDataPersistent.getInstance().getLoginInfoBean();
                function.onCallBack("");
            }
        });


        mWebView.registerHandler("toast", new BridgeHandler() {

            @Override
            public void handler(String jsondata, CallBackFunction function) {
                JSONObject json = null;
                try {
                    json = new JSONObject(jsondata);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Input that is not a JSON object shows nothing; a missing "message" shows an
                // empty toast.
                if (json == null) {
                    return;
                }
                String msg = json.optString("message", "");
                Toast.makeText(HuibentinggushiActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

        mWebView.registerHandler("openPullRefresh", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        mWebView.registerHandler("closePullRefresh", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });


        mWebView.registerHandler("scanBarcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "handler = submitFromWeb, data from web = " + data);

                // CaptureActivity:自定义的二维码扫描界面
                Intent intent = new Intent(HuibentinggushiActivity.this, CaptureActivity.class);
                // The result is delivered to onActivityResult under REQUEST_CODE; the field is set
                // here so that method can reply to this request.
                startActivityForResult(intent, REQUEST_CODE);

                HuibentinggushiActivity.this.callBackFunction = callBackFunction;
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through page history while there is any; otherwise false lets the
                // activity handle Back.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE && data != null) {

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (callBackFunction != null) {
                    callBackFunction.onCallBack(result);
                }
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its page and handlers; the field is cleared afterwards
        // so the destroyed view is not referenced again.
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Builds a play-record request for Const.USER_PUSH_RECORD from the logged-in device's mid and
     * token plus the given content fields, with fixed content type 1, price 0 and channel
     * "percentage-002". recordTime is the current epoch time in milliseconds. The device must be
     * bound, because its mid is read without a null check.
     */
    private void PushRecord(String albumId, String albumName, String contentName, String contentId, String contentTime, String contentUrl) {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String utoken = loginInfoBean.getToken();
        long recordTime = System.currentTimeMillis();
        StringReqeust request = new StringReqeust(Const.USER_PUSH_RECORD);
        request.add("mid", loginInfoBean.getDevice().getMid());
        request.add("albumId", albumId);
        request.add("albumName", albumName);
        request.add("contentName", contentName);
        request.add("contentId", contentId);
        request.add("contentTime", contentTime);
        request.add("contentUrl", contentUrl);
        request.add("contentType", 1);
        request.add("contentPrice", 0);
        request.add("channelId", "percentage-002");
        request.add("recordTime", "" + recordTime);
        request.addHeader("token", utoken);
        // Both outcomes are only logged; nothing is reported back to the caller or the page.
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 推送 onsucceed" + response.getResult().toString());
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 推送 onFailed" + what + msg);
            }
        });
    }


    /**
     * Adds the request to NoHttp's shared queue with what = 0, wrapping the listener in
     * DefaultResponseListener, which receives the result for the request.
     */
    protected <T> void execute(AbstractRequest<T> rq, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, rq, new DefaultResponseListener<T>(rq, listener));
    }


}
