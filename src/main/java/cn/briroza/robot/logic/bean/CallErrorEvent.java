/*
 * Abstract callback event; each subclass supplies its own success and error handlers.
 */
package cn.briroza.robot.logic.bean;

public abstract class CallErrorEvent {
    private int what;

    public CallErrorEvent(int what) {
    }

    public abstract void success();

    public abstract void error();
}
