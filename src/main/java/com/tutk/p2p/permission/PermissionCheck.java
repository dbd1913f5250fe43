/*
 * Gates use of the library on the host app's package name. check first finds the current
 * Application by reflection, then passes its package name to a native routine. It throws
 * UnknownError when no Application is found or when the native routine answers -1.
 */
package com.tutk.p2p.permission;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class PermissionCheck {

    static {
        // The static initializer loads the native library before checkPackageName can be called,
        // so a load failure shows up when the class is first initialized.
        System.loadLibrary("p2p_permission");
    }

    public static void check() {
        Application application = getApplication();
        if (application == null) {
            throw new UnknownError("Unknown Application!");
        } else {
            String packageName = application.getPackageName();
            int permission = checkPackageName(packageName);
            // Only -1 counts as a rejection, and any other native result lets check return
            // normally.
            if (permission == -1) {
                throw new UnknownError("Please use permissible package name!");
            }
        }
    }

    /**
     * Reaches the process-wide Application through android.app.ActivityThread by reflection. Any
     * reflection failure is printed and returns null, which check then turns into an UnknownError.
     */
    private static Application getApplication() {
        Application application = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(
                    (Object) null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                return null;
            }
            application = (Application) app;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return application;
    }

    private static native int checkPackageName(String packageName);
}
