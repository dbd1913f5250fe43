package cn.briroza.xframework.core.android.log;

/**
 * Log with a tag and any number of parts, or a message alone under a default tag.
 */
public class Log {
    private static final String TAG = "xframework";

    public static void i(Object msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object... msg) {
        android.util.Log.i(tag, join(msg));
    }

    public static void d(String tag, Object... msg) {
        android.util.Log.d(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        android.util.Log.e(tag, join(msg));
    }

    /**
     * Parts are appended with no separator: i("T", "a", 1) logs "a1"; a null part shows as "null".
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }
}
