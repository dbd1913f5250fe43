package cn.briroza.robot.logic.bean;

/**
 * One app's usage in the usage log: its name, the seconds it was used and how often it was opened.
 */
public class BbRZBean {
    private String appname;
    /**
     * Whole seconds of use; for example, 90 means a minute and a half.
     */
    private int duration;
    /**
     * How many times the app was opened in the logged period.
     */
    private int opennum;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOpennum() {
        return opennum;
    }

    public void setOpennum(int opennum) {
        this.opennum = opennum;
    }
}
