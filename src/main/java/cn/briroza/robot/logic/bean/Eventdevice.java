package cn.briroza.robot.logic.bean;

/**
 * Posted when the account's device list comes back empty (0 devices).
 */
public class Eventdevice {
    /**
     * There is no getter, so subscribers act on the event type alone.
     */
    private final int count;

    public Eventdevice(int count) {
        this.count = count;
    }
}
