/*
 * Event pairing an int command code with a mid string; the code can be changed later through
 * setCmd, the mid cannot.
 */
package cn.briroza.robot.logic.bean;

public class BindCMDEvent {

    private int cmd;
    private String mid;

    public BindCMDEvent(int cmd, String mid) {
        super();
        this.cmd = cmd;
        this.mid = mid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMid() {
        return mid;
    }
}
