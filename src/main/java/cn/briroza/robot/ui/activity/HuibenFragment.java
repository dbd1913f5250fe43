/*
 * Hosts a picture-book reading web page inside a bridge WebView and answers that page's native
 * requests. initWebView loads the page, installs a chrome client for alerts and file picking, and
 * registers named JS handlers for device identity, online status, media push, toasts, barcode
 * scanning and audio recording. Handlers that need another screen start an activity and park their
 * callback in a field; onActivityResult later consumes callBackFunction or mUploadMessage by
 * request code. Recording depends on call order: startRecord creates the recorder that stopRecord
 * reads. Showing the fragment again re-runs initWebView, which reloads the page and re-registers
 * every handler.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.HuibenFragmentBinding;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.bean.h5albumbean;
import cn.briroza.robot.logic.bean.h5bean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.recorderutil;
import cn.briroza.xframework.base.BaseFragment;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.robot.utils.Base64;
import cn.briroza.xframework.core.common.utils.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.uuzuche.lib_zxing.activity.HBCaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuibenFragment extends BaseFragment<HuibenFragmentBinding>{


    /**
     * Request code for the barcode scanner; onActivityResult compares against it to tell scan
     * results from file-chooser results.
     */
    public static final int REQUEST_CODE = 10009;
    /**
     * Left raw because it holds either a ValueCallback<Uri[]> (Android 5.0 and later) or a
     * ValueCallback<Uri> (older openFileChooser overloads); onActivityResult picks the matching
     * value shape by SDK level and then clears it.
     */
    private ValueCallback mUploadMessage;
    /**
     * Callback from the most recent scanBarcode request, answered in onActivityResult; a newer
     * scan request replaces it.
     */
    CallBackFunction callBackFunction;
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Created by the startRecord handler and read by stopRecord, so stopRecord relies on
     * startRecord having run first.
     */
    recorderutil record;

    /**
     * Chrome client that turns page alerts into native dialogs and page file inputs into system
     * picker intents.
     */
    public class WebChromeClientImpl extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定",null);

            b.setCancelable(false);
            b.create().show();
            // The result is confirmed straight after the dialog is shown, so the page's script
            // resumes without waiting for the button press.
            result.confirm();
            return true;
        }

        /**
         * Legacy file-input hook; like the other openFileChooser overloads it stores the callback
         * and asks for images only, ignoring acceptType.
         */
        protected void openFileChooser(ValueCallback uploadFile, String acceptType) {
            mUploadMessage = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        //5.0以上
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A chooser request that is still pending is answered with null first, so its page
            // input is released before the new callback takes its place.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            mUploadMessage = filePathCallback;
            // The intent is built from the page's own file-input parameters, unlike the legacy
            // overloads, which always ask for images.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e) {
                // With no app able to handle the intent, the callback is dropped and false tells
                // the WebView that no chooser was shown.
                mUploadMessage = null;
                Toast.makeText(_mActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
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
    }

    @Override
    protected void createViewBinding() {
        initWebView();
    }

    /**
     * Every handler and listener is attached to the same WebView from the binding; because loadUrl
     * is called first, the handlers are registered while the page starts loading.
     */
    private void initWebView() {

        mViewDataBinding.testBridgeWebView.loadUrl(Const.HUIBEN_DUSHU);



        WebChromeClientImpl mWebChromeClient = new WebChromeClientImpl();

        mViewDataBinding.testBridgeWebView.setWebChromeClient(mWebChromeClient);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode allows some insecure subresources on a secure page, on the API
            // levels that offer the setting.
            mViewDataBinding.testBridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }


        mViewDataBinding.testBridgeWebView.getSettings().setDomStorageEnabled(true);
        mViewDataBinding.testBridgeWebView.registerHandler("getHardwareMsg", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                // With no bound device the handler returns without calling function, so the page
                // receives no reply.
                if (loginInfoBean.getDevice() == null)
                    return;
                // Only the part of the device mid before the first '-' is sent as sn; for example,
                // a mid of "ABC-123" yields "ABC".
                String[] mSn = loginInfoBean.getDevice().getMid().split("-");
                LogUtil.TEST("h5 test " + "{\"sn\" : \"" + mSn[0] + "\",\"channel\" : \"YHK_book_zm236_H5\"}");
                function.onCallBack("{\"sn\" : \"" + mSn[0] + "\",\"channel\" : \"YHK_book_zm236_H5\"}");
            }
        });

        mViewDataBinding.testBridgeWebView.registerHandler("getHardwareStatus", new BridgeHandler() {
            //{ status = 0,1 , //硬件状态, 0 可用, 1 不可用 }

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.TEST("h5 test " + data);
                String isOnlineString = (String)SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline","OLE_OFFLINE");
                // Any stored IsOnline value containing "ON" counts as available (status 0); the
                // default "OLE_OFFLINE" contains no "ON", so an unset flag reports 1.
                if (isOnlineString.contains("ON")) {
                    function.onCallBack("{\"status\" : 0}");
                }else {
                    function.onCallBack("{\"status\" : 1}");
                }
            }
        });

        mViewDataBinding.testBridgeWebView.registerHandler("pushMedia", new BridgeHandler() {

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
                    // An empty or absent ablumidMsg means singleMsg holds one track object;
                    // otherwise singleMsg holds an array of tracks and ablumidMsg holds the album
                    // whose id and name are applied to every track.
                    if (ablumidMsg.equals("")) {//推送单曲
                        h5beans.add(com.alibaba.fastjson.JSONObject.parseObject(singleMsg, h5bean.class));//推送单曲
                        songlistbean = new Songlistbean();
                        // Each track is copied into a Songlistbean with the fixed channel
                        // "percentage-002"; duration is turned into a string by concatenation.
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
                    // The list is serialized to a fastjson array so it can be passed to demandPush
                    // as a JSON string.
                    JSONArray jsonArray = (JSONArray) com.alibaba.fastjson.JSON.toJSON(songlistbeans);
                    String isOnlineString = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (isOnlineString.contains("ON")) {
                        // Sent only while online; the offline branch only shows a toast and pushes
                        // nothing.
                        NettyManager.getmInstance().demandPush(jsonArray.toJSONString(), 0, "", 1);
                        Toast.makeText(_mActivity, R.string.online__push, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(_mActivity, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }

                APPDataPersistent.getInstance().getLoginInfoBean();
                // The empty reply is sent on every path that reaches here, including after a parse
                // failure, so the page gets no success or failure detail.
                function.onCallBack("");
            }
        });

        mViewDataBinding.testBridgeWebView.registerHandler("openPullRefresh", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        mViewDataBinding.testBridgeWebView.registerHandler("closePullRefresh", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        mViewDataBinding.testBridgeWebView.registerHandler("toast", new BridgeHandler() {

            @Override
            public void handler(String jsondata, CallBackFunction function) {
                JSONObject json = null;
                try {
                    json = new JSONObject(jsondata);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Input that is not a JSON object shows no toast; an object without "message"
                // shows an empty toast.
                if (json == null) {
                    return;
                }
                Toast.makeText(_mActivity, json.optString("message", ""), Toast.LENGTH_SHORT).show();
            }
        });


        mViewDataBinding.testBridgeWebView.registerHandler("scanBarcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "scanBarcode = " + data);

                // CaptureActivity:自定义的二维码扫描界面
                Intent intent = new Intent(_mActivity, HBCaptureActivity.class);
                // The scan result comes back through onActivityResult under REQUEST_CODE; the
                // callback is stored in the field just after the activity is started.
                startActivityForResult(intent, REQUEST_CODE);

                HuibenFragment.this.callBackFunction = callBackFunction;
            }
        });


        mViewDataBinding.testBridgeWebView.registerHandler("startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "startRecord " + data);
                record = new recorderutil();
                record.startrecording();
                // "0" is sent as soon as recording starts and does not reflect whether it
                // succeeded.
                callBackFunction.onCallBack("0");
            }
        });


        mViewDataBinding.testBridgeWebView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.i("TAG", "stopRecord = " + data);
                record.stoprecording();
                // Appending "000" to the interval's string form scales it by 1000 before it is
                // passed to secToMMss; an interval of 5 becomes 5000.
                String time = DateUtil.secToMMss(Integer.parseInt(record.gettimeinterval() + "000"));
                // The recorded bytes are Base64-encoded and embedded with the formatted duration
                // in one JSON string built by concatenation.
                callBackFunction.onCallBack("{\"mp3\" : \"" + Base64.getEncoder().encodeToString(record.getdate()) + "\",\"duration\" : \"" + time + "\"}");
            }
        });


        mViewDataBinding.testBridgeWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down while the page has history; otherwise false
                // lets the host handle Back as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && mViewDataBinding.testBridgeWebView.canGoBack()) {
                    mViewDataBinding.testBridgeWebView.goBack();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Routes results by request code: scans answer the stored bridge callback, and file picks
     * answer the stored chooser callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE) {

            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text; JSON.toJSONString quotes and escapes it
                // so the reply is valid JSON, for example {"code" : "123"}. Type 2 only shows a
                // failure toast and leaves the page unanswered.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (callBackFunction != null) {
                        callBackFunction.onCallBack("{\"code\" : " + JSON.toJSONString(result) + "}");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(_mActivity, "解析二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {

            // Without a pending chooser callback there is nothing to answer, so a stray result is
            // ignored.
            if (null == mUploadMessage)
                return;
            // Cancellation or missing data yields null, which tells the page that no file was
            // chosen.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On 5.0 and later the stored callback expects a Uri array, which parseResult
                // builds from the result code and intent.
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
                        .parseResult(resultCode, data));
            } else {
                mUploadMessage.onReceiveValue(result);
            }
            // Cleared after use so a later result cannot answer the same file input twice.
            mUploadMessage = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible; each such call reloads Const.HUIBEN_DUSHU
        // and replaces the registered handlers.
        if (!hidden) {
            initWebView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.huiben_fragment;
    }
}
