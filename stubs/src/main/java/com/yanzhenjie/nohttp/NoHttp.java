// Stand-in for NoHttp (com.yanzhenjie.nohttp): the members this app calls, handing the requests
// on to okhttp.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Context sContext;
    private static RequestQueue sQueue;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sQueue == null) {
            sQueue = new RequestQueue();
        }
        return sQueue;
    }
}
