package cn.briroza.robot.logic.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.UserBean;

import com.alibaba.fastjson.JSON;

/**
 * The logged-in account, kept in the app's preferences so it outlives the process. Before login
 * and after logout it is an empty bean (hasLogin() false), never null.
 */
public class APPDataPersistent {
    private static final String PREFS = "app_data";
    private static final String KEY_LOGIN = "login_info";
    private static final String KEY_USER = "user_info";
    /**
     * Created lazily in getInstance(). All getters and setters synchronize on this single
     * instance.
     */
    private static APPDataPersistent sInstance;

    private LoginInfoBean mLoginInfoBean;
    private UserBean mUserBean;

    public static synchronized APPDataPersistent getInstance() {
        if (sInstance == null) {
            sInstance = new APPDataPersistent();
        }
        return sInstance;
    }

    public synchronized LoginInfoBean getLoginInfoBean() {
        if (mLoginInfoBean == null) {
            String json = prefs().getString(KEY_LOGIN, null);
            // A missing key, or a stored JSON null, gives null here, and the next step swaps in an
            // empty bean.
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
     * The account's profile (URL_USER_GET); an empty bean until one is loaded, never null.
     */
    public synchronized UserBean getUserBean() {
        if (mUserBean == null) {
            // Same rule as the login info: nothing stored gives an empty UserBean, never null.
            String json = prefs().getString(KEY_USER, null);
            mUserBean = json == null ? null : JSON.parseObject(json, UserBean.class);
            if (mUserBean == null) {
                mUserBean = new UserBean();
            }
        }
        return mUserBean;
    }

    public synchronized void setUserBean(UserBean bean) {
        mUserBean = bean;
        saveLoginUserBean();
    }

    /**
     * Writes the account and its profile as they stand now, after a caller changed them in place.
     */
    public synchronized void saveLoginUserBean() {
        // Both keys are written in one edit. Going through the getters means a null field is
        // written as an empty bean. commit() writes synchronously on the calling thread.
        prefs().edit().putString(KEY_LOGIN, JSON.toJSONString(getLoginInfoBean()))
                .putString(KEY_USER, JSON.toJSONString(getUserBean())).commit();
    }

    public synchronized void logout() {
        // Both the memory copies and the stored keys are cleared, so the next get returns a new
        // empty bean with hasLogin() false.
        mLoginInfoBean = null;
        mUserBean = null;
        prefs().edit().remove(KEY_LOGIN).remove(KEY_USER).commit();
    }

    private SharedPreferences prefs() {
        // MODE_PRIVATE: only this app can read the stored token.
        return PluginAPP.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
