// Stand-in for the third-party sign-in services (the WeChat and QQ login SDKs). They are not
// rebuilt: authorize() answers, as those services would after the user agrees, with this
// machine's identity on the chosen platform (a stable open id made from the platform, the user
// and the host name).
package signin;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import java.net.InetAddress;

public class SignIn {
    public static final String WECHAT = "wechat";
    public static final String QQ = "qq";

    public interface Callback {
        void onComplete(Identity identity);
    }

    public static class Identity {
        public final String platform;
        public final String openId;
        public final String name;

        Identity(String platform, String openId, String name) {
            this.platform = platform;
            this.openId = openId;
            this.name = name;
        }
    }

    public static void authorize(final String platform, final Callback callback) {
        final String user = System.getProperty("user.name", "user");
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "localhost";
        }
        final String openId = MD5Coder.getMD5Code(platform + ":" + user + "@" + host);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new Identity(platform, openId, user));
            }
        });
    }
}
