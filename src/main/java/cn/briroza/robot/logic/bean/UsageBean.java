package cn.briroza.robot.logic.bean;

/**
 * One app's usage as the item_baobao_rz row binds it.
 */
public class UsageBean {
    private String appName;
    /**
     * The number of times the app was started.
     */
    private int launchCount;
    /**
     * A long, so a large total does not overflow the way an int could.
     */
    private long totalTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
