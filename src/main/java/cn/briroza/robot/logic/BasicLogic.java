/*
 * Serves as a base for logic classes bound to a data binding. It routes each request through
 * execute, which logs the URL and, when the stored login info reports a login, adds its token
 * header before the framework sends the request. getSign hashes text to produce a signature.
 */
package cn.briroza.robot.logic;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;

import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.Base64;
import cn.briroza.xframework.base.BaseLogic;
import cn.briroza.xframework.core.android.log.Log;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.ResponseListener;

import java.security.MessageDigest;

public class BasicLogic<DataBinding extends ViewDataBinding> extends BaseLogic<DataBinding> {
    public BasicLogic(DataBinding binding) {
        super(binding);
    }

    public BasicLogic(Activity activity, DataBinding binding) {
        super(activity, binding);
    }

    public BasicLogic(Fragment fragment, DataBinding binding) {
        super(fragment, binding);
    }

    @Override
    protected void execute( AbstractRequest request,  ResponseListener listener) {
        LoginInfoBean userInfo = APPDataPersistent.getInstance().getLoginInfoBean();
        Log.i("HTTP","execute:"+request.url());
        // Without a login, the request goes out with no token header. The stored login info itself
        // must not be null, or this check throws.
        if (userInfo.hasLogin()) {
        request.addHeader("token", userInfo.getToken());
        }
        super.execute(request, listener);
    }

    /**
     * 生成签名的方法
     *
     * @param what
     * @return sign
     */
    public String getSign( String what) {
        String sign = "";
        try {
            // Takes the SHA-1 digest of the string's bytes in the platform default charset and
            // Base64-encodes it, so the 20-byte digest becomes 28 characters. Any exception is
            // swallowed and the initial empty sign is returned.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] result = digest.digest(what.getBytes());
            sign = Base64.getEncoder().encodeToString(result);
            Log.e("--", "sign:" + sign);
        } catch (Exception e) {

        }
        return sign;
    }
}
