package cn.briroza.robot.logic.bean;

import cn.briroza.robot.logic.persistent.APPDataPersistent;

/**
 * Posted when the account's device list has been fetched again, or its device changed; carries
 * the name the header shows at that moment.
 */
public class UserChangeEvent {
    /**
     * Read once, when the event is built. A later rename does not change an event that was already
     * posted.
     */
    private final String name = APPDataPersistent.getInstance().getLoginInfoBean().getName();

    public String getName() {
        return name;
    }
}
