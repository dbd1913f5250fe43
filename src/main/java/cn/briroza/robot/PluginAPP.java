package cn.briroza.robot;

import android.app.Application;

import cn.briroza.robot.utils.WindowUtils;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * The application: keeps itself as the global context that the screens, logic and netty classes reach
 * through getInstance().
 */
public class PluginAPP extends Application {

    private static PluginAPP sInstance;

    /**
     * Null until onCreate has run.
     */
    public static PluginAPP getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so whatever NoHttp or the tracker triggers can already reach getInstance().
        sInstance = this;
        NoHttp.initialize(this);
        registerActivityLifecycleCallbacks(WindowUtils.TRACKER);
    }
}
