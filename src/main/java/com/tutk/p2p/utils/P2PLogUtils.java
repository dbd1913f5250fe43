package com.tutk.p2p.utils;

import android.util.Log;

public class P2PLogUtils {

    private static final String TAG = "TUTKP2P_";

    public static void i(String subTag, String message) {
        // Each level checks the flag on every call, so calling setDebugMode takes effect at once;
        // for example, a subTag of "Client" logs under the tag "TUTKP2P_Client".
        if (P2PSetting.isDebugMode()) {
            Log.i(TAG + subTag, message);
        }
    }

    public static void d(String subTag, String message) {
        if (P2PSetting.isDebugMode()) {
            Log.d(TAG + subTag, message);
        }
    }

    public static void w(String subTag, String message) {
        if (P2PSetting.isDebugMode()) {
            Log.w(TAG + subTag, message);
        }
    }

    public static void e(String subTag, String message) {
        if (P2PSetting.isDebugMode()) {
            Log.e(TAG + subTag, message);
        }
    }
}
