// Stand-in for NoHttp's RequestQueue: sends each request with okhttp off the main thread and
// reports start, result and finish on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class RequestQueue {
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : request.params().entrySet()) {
            form.add(p.getKey(), p.getValue());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url()).post(form.build());
        for (Map.Entry<String, String> h : request.headers().entrySet()) {
            builder.addHeader(h.getKey(), h.getValue());
        }
        listener.onStart(what);
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(what, listener, new Response<T>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // Any non-2xx status fails the request here, while NoHttp calls onSucceed for
                    // every answer the server gives.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = new Response<>(request.parseResponse(response.body().bytes()), null);
                } catch (Exception e) {
                    result = new Response<>(null, e);
                } finally {
                    response.close();
                }
                deliver(what, listener, result);
            }
        });
    }

    private <T> void deliver(final int what, final OnResponseListener<T> listener, final Response<T> response) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.getException() == null) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                } finally {
                    listener.onFinish(what);
                }
            }
        });
    }
}
