/*
 * Event carrying one optional text message, which stays null until setMsg is called.
 */
package cn.briroza.robot.logic.bean;

public class PlayerQuietEvent {
    String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
