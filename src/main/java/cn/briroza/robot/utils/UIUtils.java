package cn.briroza.robot.utils;

import android.content.Context;

import cn.briroza.robot.PluginAPP;

/**
 * The application context, for inflating list rows.
 */
public class UIUtils {
    public static Context getContext() {
        // Views inflated with this context get the application theme, not an activity's.
        return PluginAPP.getInstance();
    }
}
