package cn.briroza.robot.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Common dialogs.
 */
public class DialogUtil {
    public static void showNetNoAvailableDialog(Activity activity) {
        // The activity must still be showing; a dialog on a finished activity fails.
        new AlertDialog.Builder(activity)
                .setTitle("网络不可用")
                .setMessage("请检查网络连接后再试")
                .setPositiveButton("确定", null)
                .show();
    }
}
