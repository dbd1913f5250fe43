package cn.briroza.robot.logic.bean;

import java.io.Serializable;

/**
 * A category of a label; hasChild 0 means it is an album itself.
 */
public class Category implements Serializable {
    /**
     * Every field is a String or a number, which keeps Category Serializable.
     */
    private int id;
    private String categoryName;
    private String smallIcon;
    private String bigIcon;
    private String desc;
    /**
     * This is an Integer, not an int, so it stays null when not set. Unboxing it in a comparison
     * like hasChild == 0 would then throw a NullPointerException.
     */
    private Integer hasChild;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }
}
