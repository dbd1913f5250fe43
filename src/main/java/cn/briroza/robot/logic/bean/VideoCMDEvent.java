package cn.briroza.robot.logic.bean;

/**
 * A call command from the robot (120005 hung up, 120006 answered, 120007 refused, 120008 monitor ended).
 */
public class VideoCMDEvent {
    /**
     * The raw code is held as given. The constructor accepts values outside the four listed as
     * well.
     */
    private int cmd;

    public VideoCMDEvent(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
