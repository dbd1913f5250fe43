package cn.briroza.robot.logic.bean;

import android.databinding.Bindable;

import cn.briroza.xframework.base.BaseBean;

/**
 * A person's profile as the server gives it (URL_USER_GET, and the people a device is shared
 * with): observable, so a share row follows its mobile.
 */
public class UserBean extends BaseBean {
    private String name;
    private String headPic;
    private String icon;
    private String midName;
    @Bindable
    private String mobile;
    private UserType userType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMidName() {
        return midName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        // The field is stored before the notification, so the row reads the new value when it
        // refreshes.
        this.mobile = mobile;
        // BR.mobile
        notifyPropertyChanged(5);
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
