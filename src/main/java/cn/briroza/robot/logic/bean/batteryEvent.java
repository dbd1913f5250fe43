package cn.briroza.robot.logic.bean;

/**
 * Battery level is held as text, set only in the constructor.
 */
public class batteryEvent {
    String battery;

    public batteryEvent(String battery) {
        super();
        this.battery = battery;
    }

    public String getBattery() {
        return battery;
    }
}
