package cn.briroza.robot.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows the activity on top, from the application's activity callbacks (registered by PluginAPP).
 */
public class WindowUtils {
    /**
     * The last resumed activity that is still alive, or null.
     */
    private static Activity sTop;

    public static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Set on resume, so an activity that is only paused stays on top until another one
            // resumes.
            sTop = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the top one itself is destroyed. An older activity destroyed after
            // a newer one resumed leaves it alone.
            if (sTop == activity) {
                sTop = null;
            }
        }
    };

    /**
     * Can be null, before any activity resumes or after the top one is destroyed.
     */
    public static Activity getTopActivity() {
        return sTop;
    }
}
