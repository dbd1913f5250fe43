package cn.briroza.xframework.core.common.assist;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts; the singleton ones replace the one on screen instead of queueing another.
 */
public class Toastor {
    /**
     * Static, so every Toastor shares the one singleton toast.
     */
    private static Toast sToast;
    private final Context mContext;

    public Toastor(Context context) {
        // The application context, so a held toast does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSingletonToast(String msg) {
        showSingleton(msg, Toast.LENGTH_SHORT);
    }

    public void showSingleLongToast(String msg) {
        showSingleton(msg, Toast.LENGTH_LONG);
    }

    public void showSingleLongToast(int resId) {
        showSingleton(mContext.getString(resId), Toast.LENGTH_LONG);
    }

    private void showSingleton(String msg, int duration) {
        if (sToast != null) {
            // Cancelling first lets the new text show at once, not after the old toast's time.
            sToast.cancel();
        }
        sToast = Toast.makeText(mContext, msg, duration);
        sToast.show();
    }
}
