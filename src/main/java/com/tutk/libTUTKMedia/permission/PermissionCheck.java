/*
 * Gates use of the library on the host app's package name. check finds the current Application
 * through reflection, then passes its package name to a native routine from the media_permission
 * library, which is loaded when the class initializes.
 */
package com.tutk.libTUTKMedia.permission;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PermissionCheck {

    static {
        System.loadLibrary("media_permission");
    }

    /**
     * Throws UnknownError when no Application can be found or when the native check returns -1;
     * any other return value lets the call finish normally.
     */
    public static void check() {
        Application app = getApplication();
        if (null == app) {
            throw new UnknownError("Unknown Application!");
        }

        int ret = checkPackageName(app.getPackageName());
        if (ret == -1) {
            throw new UnknownError("Please use permissible package name!");
        }
    }

    /**
     * Reflectively calls ActivityThread.currentActivityThread() and then getApplication() on the
     * result. Any reflection failure is printed and turned into null, which check reports as an
     * unknown application.
     */
    public static Application getApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null, (Object[]) null);
            Method getApplication = activityThreadClass.getMethod("getApplication");
            return (Application) getApplication.invoke(activityThread, (Object[]) null);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static native int checkPackageName(String name);

}
