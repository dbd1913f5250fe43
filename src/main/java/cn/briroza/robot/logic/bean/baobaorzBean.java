/*
 * Data holder for one app usage row: app name, duration, icon, device mid and open count. All five
 * are stored as strings, so numeric values such as duration and openNum must be parsed by callers.
 * All setters come first and then all getters, with no validation in either.
 */
package cn.briroza.robot.logic.bean;

public class baobaorzBean {

    private String appName;
    private String duration;
    private String icon;
    private String mid;
    private String openNum;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOpenNum(String openNum) {
        this.openNum = openNum;
    }

    public String getAppName() {
        return appName;
    }

    public String getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getMid() {
        return mid;
    }

    public String getOpenNum() {
        return openNum;
    }

    @Override
    public String toString() {
        // Field parts are joined with no separator between them; for example, appName "A" and
        // duration "5" give baobaorzBean{appName='A'duration='5'..., and openNum is printed before
        // mid.
        return "baobaorzBean{" +
                "appName='" + appName + '\''
                + "duration='" + duration + '\''
                + "icon='" + icon + '\''
                + "openNum='" + openNum + '\''
                + "mid='" + mid + '\''
                + '}';
    }
}
