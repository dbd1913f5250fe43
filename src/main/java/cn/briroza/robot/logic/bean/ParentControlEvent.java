/*
 * Event carrying one int code, set in the constructor and read through getWhat.
 */
package cn.briroza.robot.logic.bean;

public class ParentControlEvent {
    private int what;

    public ParentControlEvent(int what) {
        super();
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
