/*
 * Hosts an H5 picture-book page in a JsBridge web view and exposes native services to it under
 * named handlers: device serial lookup, online status, pushing a track or album to the device over
 * Netty, toasts, barcode scanning and audio recording. Requests that need another activity, the
 * barcode scanner and the file chooser, keep their callback in a field, and onActivityResult
 * completes them by matching the request code. getHardwareStatus and pushMedia both read the
 * "IsOnline" preference and treat any value containing "ON" as online. A four-button bottom bar,
 * wired by the generated view binding, switches to other screens and finishes this one.
 */
package cn.briroza.robot.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.bean.h5albumbean;
import cn.briroza.robot.logic.bean.h5bean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.Pushview.ButtomBtn;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.recorderutil;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.robot.utils.Base64;
import cn.briroza.xframework.core.common.utils.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.uuzuche.lib_zxing.activity.HBCaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuibenActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.bomBtnHome)
    ButtomBtn bomBtnHome;
    @BindView(R.id.bomBtnTiny)
    ButtomBtn bomBtnTiny;
    @BindView(R.id.huiben)
    ButtomBtn huiben;
    @BindView(R.id.mine)
    ButtomBtn mine;

    /**
     * Looked up by id after ButterKnife.bind rather than injected, so it is not touched by the
     * view binding's unbind.
     */
    private BridgeWebView mWebView;
    /**
     * Replaced on every startRecord call; stopRecord works on the instance from the most recent
     * startRecord.
     */
    recorderutil record;
    /**
     * Holds the scanBarcode callback until onActivityResult delivers the scanned code; each new
     * scan request overwrites it.
     */
    CallBackFunction callBackFunction;
    /**
     * Request code for the barcode scanner; onActivityResult tells it apart from
     * FILECHOOSER_RESULTCODE.
     */
    public static final int REQUEST_CODE = 10009;
    private static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status and navigation bars are made translucent so the layout
            // can draw behind them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_huiben);
        // Fills the four ButtomBtn fields and attaches their click handlers through
        // HuibenActivity_ViewBinding; it must run after setContentView and before the buttons are
        // configured below.
        ButterKnife.bind(this);
        mWebView = findViewById(R.id.test_bridge_webView);
        bomBtnHome.setIvAndTv(R.drawable.shouye2, "家庭互动");
        bomBtnHome.setTvColor(getResources().getColor(R.color.font33));
        bomBtnTiny.setIvAndTv(R.drawable.yinyue2, "内容点播");
        bomBtnTiny.setTvColor(getResources().getColor(R.color.font33));
        huiben.setIvAndTv(R.drawable.hiben, "绘本");
        // The picture-book tab gets red text to mark it as the current screen, while the other
        // three use font33.
        huiben.setTvColor(getResources().getColor(R.color.redfont));
        mine.setIvAndTv(R.drawable.wode2, "我的");
        mine.setTvColor(getResources().getColor(R.color.font33));
        initWebView();

    }

    private void initWebView() {
        mWebView.loadUrl(Const.HUIBEN_DUSHU);
        WebChromeClientImpl webChromeClient = new WebChromeClientImpl();
        mWebView.setWebChromeClient(webChromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page may load some HTTP subresources in compatibility
            // mode instead of having all of them blocked.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Enables localStorage and sessionStorage for the H5 page.
        mWebView.getSettings().setDomStorageEnabled(true);
        // Replies with the device serial, taken as the part of mid before the first "-", plus a
        // fixed channel; for example mid "AB12-99" gives sn "AB12". If the login record has no
        // device, it returns without calling back, so the page gets no reply.
        mWebView.registerHandler("getHardwareMsg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                if (loginInfoBean.getDevice() == null) {
                    return;
                }
                String mid = loginInfoBean.getDevice().getMid();
                String[] mids = mid.split("-");
                LogUtil.TEST("h5 test " + "{\"sn\" : \"" + mids[0] + "\",\"channel\" : \"YHK_book_zm236_H5\"}");
                function.onCallBack("{\"sn\" : \"" + mids[0] + "\",\"channel\" : \"YHK_book_zm236_H5\"}");
            }
        });
        // Status 0 means online and 1 anything else; with the preference unset, the default
        // "OLE_OFFLINE" contains no "ON", so the reply is 1.
        mWebView.registerHandler("getHardwareStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test " + data);
                String isOnlineString = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                if (isOnlineString.contains("ON")) {
                    function.onCallBack("{\"status\" : 0}");
                } else {
                    function.onCallBack("{\"status\" : 1}");
                }

            }
        });
        // The payload carries ablumidMsg, an album JSON string, and singleMsg. Each track becomes
        // a Songlistbean with channel "percentage-002", and the list is pushed to the device as a
        // JSON array only while online; offline, a toast is shown instead.
        mWebView.registerHandler("pushMedia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String ableumid = jsonObject.optString("ablumidMsg", "");
                    String singlemsg = jsonObject.optString("singleMsg", "");
                    List<Songlistbean> list = new ArrayList<>();
                    List<h5bean> songlists = new ArrayList<>();
                    jsonObject.optString("albumName", "");
                    // optString returns "" for both an empty and a missing ablumidMsg, and either
                    // one selects the single-track branch, where singleMsg is one h5bean object.
                    if (ableumid.equals("")) {
                        //单曲
                        songlists.add(com.alibaba.fastjson.JSONObject.parseObject(singlemsg, h5bean.class));
                        Songlistbean songlist = new Songlistbean();
                        // The single track's own album id and name are used here, whereas in the
                        // album branch every track takes them from the album object.
                        songlist.setThridProgramId(songlists.get(0).getId());
                        songlist.setChannelId("percentage-002");
                        songlist.setProgramName(songlists.get(0).getName());
                        songlist.setContentUrl(songlists.get(0).getUrl());
                        // Duration becomes text by concatenation, so 120 becomes "120".
                        songlist.setDuration(songlists.get(0).getDuration() + "");
                        songlist.setAlbumId(songlists.get(0).getAblumid());
                        songlist.setAlbumName(songlists.get(0).getAlbumName());
                        list.add(songlist);
                    } else {
                        //专辑
                        songlists = JSON.parseArray(singlemsg, h5bean.class);
                        h5albumbean ableumbeans = com.alibaba.fastjson.JSONObject.parseObject(ableumid, h5albumbean.class);
                        for (h5bean sabean : songlists) {
                            Songlistbean songlist = new Songlistbean();
                            songlist.setThridProgramId(sabean.getId());
                            songlist.setChannelId("percentage-002");
                            songlist.setProgramName(sabean.getName());
                            songlist.setContentUrl(sabean.getUrl());
                            songlist.setDuration(sabean.getDuration() + "");
                            songlist.setAlbumId(ableumbeans.getAblumid());
                            songlist.setAlbumName(ableumbeans.getAlbumName());
                            list.add(songlist);
                        }
                    }
                    // fastjson turns the list into a JSONArray, which is serialized to a string
                    // for demandPush.
                    JSONArray jsonarr = (JSONArray) JSON.toJSON(list);
                    String isonline = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (isonline.contains("ON")) {
                        NettyManager.getmInstance().demandPush(jsonarr.toJSONString(), 0, "", 1);
                        Toast.makeText(HuibenActivity.this, R.string.online__push, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HuibenActivity.this, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                APPDataPersistent.getInstance().getLoginInfoBean();
                // The page gets an empty reply whether the push was sent, skipped because offline,
                // or the parse failed.
                function.onCallBack("");
            }
        });
        // openPullRefresh and closePullRefresh are accepted but do nothing and never call back.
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
        // Shows the "message" field as a short toast and never calls back; malformed JSON is only
        // logged.
        mWebView.registerHandler("toast", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Toast.makeText(HuibenActivity.this, new JSONObject(data).optString("message", ""), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Opens the scanner activity and keeps the callback; the reply is sent later from
        // onActivityResult under REQUEST_CODE, not from this handler.
        mWebView.registerHandler("scanBarcode", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "scanBarcode = " + data);
                Intent intent = new Intent(HuibenActivity.this, HBCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                HuibenActivity.this.callBackFunction = callBackFunction;
            }

        });

        // Starts a fresh recorder and answers "0" right after starting.
        mWebView.registerHandler("startRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("TAG", "startRecord " + data);
                record = new recorderutil();
                record.startrecording();
                function.onCallBack("0");

            }

        });

        mWebView.registerHandler("stopRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("TAG", "stopRecord = " + data);
                // Stops the recorder created by the latest startRecord.
                record.stoprecording();
                // Appending "000" to the interval text multiplies it by 1000 before parsing; an
                // interval of 7 becomes 7000, which is passed to secToMMss.
                String durtime = DateUtil.secToMMss(Integer.parseInt(record.gettimeinterval() + "000"));
                // Replies with the recorded bytes as Base64 under "mp3" and the formatted
                // duration.
                function.onCallBack("{\"mp3\" : \"" + Base64.getEncoder().encodeToString(record.getdate()) + "\",\"duration\" : \"" + durtime + "\"}");

            }

        });

        // While the page has history, Back steps back inside the web view and consumes the key;
        // otherwise it returns false and the activity's default Back handling applies.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press navigates back once rather than on both
                // down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //是否是返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows JS alert() as native dialogs and sends file-input requests to a system picker; the
     * picked file returns through onActivityResult under FILECHOOSER_RESULTCODE.
     */
    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed as soon as the dialog is shown, not when OK is tapped, so
            // page script continues without waiting for the user.
            result.confirm();
            return true;
        }

        // Legacy WebView file chooser callbacks
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            // Each openFileChooser variant stores the single-Uri callback and opens a picker
            // limited to images, ignoring acceptType and capture.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        // For Android 5.0+
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Any callback still pending from an earlier request is answered with null first, so
            // that request ends before the new one replaces it.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            mUploadMessage = filePathCallback;
            // The picker intent is built from the page's own chooser parameters, such as its
            // accepted types.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e) {
                // With no app able to pick a file, the callback is dropped and false is returned,
                // so the request is not treated as handled.
                mUploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Raw ValueCallback because it holds either a ValueCallback<Uri> from the legacy chooser or a
     * ValueCallback<Uri[]> from onShowFileChooser; onActivityResult picks the value type by SDK
     * level.
     */
    private ValueCallback mUploadMessage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Scanner result: result_type 1 sends the code, JSON-quoted, so "abc" becomes {"code" :
        // "abc"}; result_type 2 shows a decode-failure toast. A null intent or extras sends no
        // reply.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != intent) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (callBackFunction != null)
                        callBackFunction.onCallBack("{\"code\" : " + JSON.toJSONString(result) + "}");
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(HuibenActivity.this, "解析二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // Null when the user cancelled or the intent is missing; this is only the pre-Lollipop
            // value.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, parseResult yields the Uri[] that the callback from
                // onShowFileChooser expects, or null on cancel.
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            } else {
                mUploadMessage.onReceiveValue(result);
            }
            // Cleared after answering, so a later onShowFileChooser does not send null to a
            // callback that was already answered.
            mUploadMessage = null;
        }
    }

    /**
     * Calls the page's "getUserInfos" handler with a fixed string and shows the page's reply in a
     * toast.
     */
    public void sendNative(View view) {
        mWebView.callHandler("getUserInfos", "hello good", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Toast.makeText(HuibenActivity.this, "buttonjs--->，" + data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Nullable
    @OnClick(R.id.bomBtnHome)
    public void bomBtnHome(View view) {
        // Home only finishes this screen, which reveals the previous activity in the task.
        finish();
    }

    @Nullable
    @OnClick(R.id.bomBtnTiny)
    public void bomBtnTiny(View view) {
        // The new screen is started before finishing, so this one is not left in the back stack.
        startActivity(new Intent(HuibenActivity.this, PushActivity.class));
        finish();
    }

    @Nullable
    @OnClick(R.id.mine)
    public void mine(View view) {
        // Same pattern as bomBtnTiny: open MineActivity, then finish this screen.
        startActivity(new Intent(HuibenActivity.this, MineActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bomBtnHome:
                finish();
                break;
            case R.id.bomBtnTiny:
                startActivity(new Intent(HuibenActivity.this, PushActivity.class));
                finish();
                break;
        }
    }
}
