/*
 * Event holding one int code, which can only be given through the constructor.
 */
package cn.briroza.robot.logic.bean;

public class MessageEvent {
    private int what;

    public MessageEvent(int what) {
        this.what = what;
    }
}
