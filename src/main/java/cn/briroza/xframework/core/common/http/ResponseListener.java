package cn.briroza.xframework.core.common.http;

import cn.briroza.xframework.core.android.log.Log;

/**
 * Hears a request's answer on the main thread; callers override what they need.
 */
public class ResponseListener<T> {
    public void onSucceed(int what, Result<T> result) {
    }

    /**
     * By default a failure is only logged; override to show msg to the user.
     */
    public void onFailed(int what, String msg) {
        Log.e("HTTP", "failed: " + msg);
    }

    public void onFinish(int what) {
    }
}
