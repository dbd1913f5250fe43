package cn.briroza.robot.logic.bean;

import android.text.TextUtils;

/**
 * The account the server answers a login with; kept by APPDataPersistent.
 */
public class LoginInfoBean {
    private String uid;
    private String token;
    private String mobile;
    private String name;
    private String headpic;
    private UserType userType;
    /**
     * The bound robot. When it is null or has an empty mid, MainActivity sends every menu row to
     * MyDeviceActivity.
     */
    private DeviceBean device;

    /**
     * Logged in means the token is not empty. A uid alone does not count, and the empty bean from
     * APPDataPersistent reports false.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    @Override
    public String toString() {
        // Leaves out token, headpic, userType and device, so printing this bean never shows the
        // token.
        return "LoginInfoBean{uid=" + uid + ", mobile=" + mobile + ", name=" + name + "}";
    }
}
