package cn.briroza.robot.utils;

/**
 * Feature switches of the logged-in account's device, set at login.
 */
public class StatusUtil {
    /**
     * Static and false until login sets them, and lost when the process ends.
     */
    public static boolean appLearnRecordEnable;
    public static boolean appControlEnable;
}
