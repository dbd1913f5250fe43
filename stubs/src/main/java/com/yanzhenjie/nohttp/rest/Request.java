// Stand-in for NoHttp's Request: a form request (POST) with its parameters and headers; the
// subclass turns the answer's body into the result.
package com.yanzhenjie.nohttp.rest;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    /**
     * Every request here is a form POST, while NoHttp's one-argument constructor makes a GET.
     */
    public Request(String url) {
        mUrl = url;
    }

    public String url() {
        return mUrl;
    }

    public void add(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value == null ? "" : value);
    }

    Map<String, String> params() {
        return mParams;
    }

    Map<String, String> headers() {
        return mHeaders;
    }

    /**
     * Runs off the main thread; a thrown exception makes the request fail with its message.
     */
    public abstract T parseResponse(byte[] body) throws Exception;
}
