/*
 * Event carrying a single int code, fixed at construction and read through getWhat.
 */
package cn.briroza.robot.logic.bean;

public class FloatPlayEvent {
    private int what;

    public FloatPlayEvent(int what) {
        super();
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
