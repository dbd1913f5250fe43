/*
 * Wraps android.util.Log so messages are written only while MediaCodecSetting's debug flag is set,
 * with every tag prefixed by "TUTKMedia_".
 */
package com.tutk.libTUTKMedia.utils;

import android.util.Log;

public class MediaLogUtils {

    private static final String TAG = "TUTKMedia_";

    /**
     * Example: i("MediaCodecUtils", msg) logs at info level under the tag
     * TUTKMedia_MediaCodecUtils.
     */
    public static void i(String tag, String msg) {
        if (MediaCodecSetting.isDebugMode()) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (MediaCodecSetting.isDebugMode()) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (MediaCodecSetting.isDebugMode()) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (MediaCodecSetting.isDebugMode()) {
            Log.e(TAG + tag, msg);
        }
    }
}
