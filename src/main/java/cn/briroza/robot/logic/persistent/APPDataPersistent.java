package cn.briroza.robot.logic.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.logic.bean.LoginInfoBean;

import com.alibaba.fastjson.JSON;

/**
 * The logged-in account, kept in the app's preferences so it outlives the process. Before login
 * and after logout it is an empty bean (hasLogin() false), never null.
 */
public class APPDataPersistent {
    private static final String PREFS = "app_data";
    private static final String KEY_LOGIN = "login_info";
    private static APPDataPersistent sInstance;

    private LoginInfoBean mLoginInfoBean;

    public static synchronized APPDataPersistent getInstance() {
        if (sInstance == null) {
            sInstance = new APPDataPersistent();
        }
        return sInstance;
    }

    public synchronized LoginInfoBean getLoginInfoBean() {
        if (mLoginInfoBean == null) {
            String json = prefs().getString(KEY_LOGIN, null);
            mLoginInfoBean = json == null ? null : JSON.parseObject(json, LoginInfoBean.class);
            if (mLoginInfoBean == null) {
                mLoginInfoBean = new LoginInfoBean();
            }
        }
        return mLoginInfoBean;
    }

    public synchronized void setLoginInfoBean(LoginInfoBean bean) {
        mLoginInfoBean = bean;
        saveLoginUserBean();
    }

    /**
     * Writes the account as it stands now, after a caller changed it in place.
     */
    public synchronized void saveLoginUserBean() {
        prefs().edit().putString(KEY_LOGIN, JSON.toJSONString(getLoginInfoBean())).commit();
    }

    public synchronized void logout() {
        mLoginInfoBean = null;
        prefs().edit().remove(KEY_LOGIN).commit();
    }

    private SharedPreferences prefs() {
        return PluginAPP.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
