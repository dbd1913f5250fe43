package cn.briroza.xframework.core.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    /**
     * The manifest's version name, or "" if the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
