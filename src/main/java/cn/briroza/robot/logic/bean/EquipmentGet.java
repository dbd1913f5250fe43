package cn.briroza.robot.logic.bean;

/**
 * One device as URL_EQUIPMENT_GET describes it.
 */
public class EquipmentGet {
    private String mid;
    private String midName;
    private String icon;
    private String modeName;
    /**
     * Both machine flags are false when never set.
     */
    private boolean machineHead;
    private boolean machineFoot;
    /**
     * An int rather than a boolean. It is 0 when never set, which does not count as voice-only;
     * only 1 has a meaning.
     */
    private int supportAudio;
    /**
     * Stays null unless the role is set.
     */
    private UserType userType;

    /**
     * Device id, as a string.
     */
    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMidName() {
        return midName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public boolean isMachineHead() {
        return machineHead;
    }

    public void setMachineHead(boolean machineHead) {
        this.machineHead = machineHead;
    }

    public boolean isMachineFoot() {
        return machineFoot;
    }

    public void setMachineFoot(boolean machineFoot) {
        this.machineFoot = machineFoot;
    }

    /** 1: the device takes voice calls only. */
    public int getSupportAudio() {
        return supportAudio;
    }

    public void setSupportAudio(int supportAudio) {
        this.supportAudio = supportAudio;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
