package cn.briroza.robot.logic.bean;

import java.util.List;

/**
 * Pulled baby-mood messages and the version (time) of the first one.
 */
public class babymindEvent {
    private List<chatmsg> msg;
    /**
     * Refers to the first entry of msg, so it tells nothing when msg is empty.
     */
    private long time;

    public babymindEvent(List<chatmsg> msg, long time) {
        this.msg = msg;
        this.time = time;
    }

    public List<chatmsg> getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }
}
