// Stand-in for the jsbridge library's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry
// serves. As in the library, the page's calls reach the app as URL loads that the view's own
// WebViewClient takes: the page's script (window.JsBridge, see stubs/data/h5) navigates to
//   jsbridge://call/<handler>/<callbackId>?<data, URI-encoded>   to call a handler of the app,
//   jsbridge://reply/<callbackId>?<data, URI-encoded>            to answer a callHandler() of the app.
// The app answers and calls the page by running JsBridge._reply(id, data) / JsBridge._call(name,
// data, id) in it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "jsbridge://";
    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> waiting = new HashMap<>();
    private int lastId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls a handler of the page; its answer goes to the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++lastId);
        if (callBack != null) {
            waiting.put(id, callBack);
        }
        run("JsBridge._call(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }

    /** Takes a URL the page navigates to: true when it is the bridge's. */
    boolean deliver(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        int q = url.indexOf('?');
        String[] parts = url.substring(SCHEME.length(), q < 0 ? url.length() : q).split("/");
        String data = q < 0 ? "" : decode(url.substring(q + 1));
        if (parts.length == 3 && parts[0].equals("call")) {
            BridgeHandler handler = handlers.get(parts[1]);
            if (handler == null) {
                Log.w(TAG, "no handler " + parts[1]);
                return true;
            }
            final String id = parts[2];
            handler.handler(data, new CallBackFunction() {
                @Override
                public void onCallBack(String answer) {
                    run("JsBridge._reply(" + JSONObject.quote(id) + "," + JSONObject.quote(answer == null ? "" : answer) + ")");
                }
            });
        } else if (parts.length == 2 && parts[0].equals("reply")) {
            CallBackFunction callBack = waiting.remove(parts[1]);
            if (callBack != null) {
                callBack.onCallBack(data);
            }
        } else {
            Log.w(TAG, "not a bridge message: " + url);
        }
        return true;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void run(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return deliver(url) || super.shouldOverrideUrlLoading(view, url);
        }
    }
}
