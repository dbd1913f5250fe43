package cn.briroza.robot.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "robot";

    public static void debug(String msg) {
        // String.valueOf turns a null message into "null"; Log throws on a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void TEST(String msg) {
        Log.i(TAG + "-test", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
