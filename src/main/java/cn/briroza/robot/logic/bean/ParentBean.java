/*
 * Data holder for one app entry tied to a device, holding the app name, package name, an int
 * status and the device mid. Each field has a plain getter and setter. Status defaults to 0 until
 * it is set, while the string fields default to null.
 */
package cn.briroza.robot.logic.bean;

public class ParentBean {
    private String appname;
    private int status;
    private String mid;
    private String packageName;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
