package cn.briroza.robot.logic.bean;

/**
 * The account holder's family role (dad, mother, grandpa, ...).
 */
public class UserType {
    /**
     * Compare roles by key. desc is only the description text.
     */
    private String key;
    private String desc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
