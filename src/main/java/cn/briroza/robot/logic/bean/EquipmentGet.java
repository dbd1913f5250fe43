package cn.briroza.robot.logic.bean;

/**
 * One device as URL_EQUIPMENT_GET describes it.
 */
public class EquipmentGet {
    private String mid;
    private String midName;
    private String icon;
    private String modeName;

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
}
