/*
 * Plain data holder for one album or category entry: nine string fields, each set and read through
 * its own setter and getter with no checks or conversion. Every value is kept as a String,
 * including flag-like fields such as hasChild and setTop and the numeric-looking level, so callers
 * compare or parse the text themselves. Any field never set stays null.
 */
package cn.briroza.robot.logic.bean;

public class AlbumBean {
    private String id;
    private String categoryName;
    private String hasChild;
    private String level;
    private String bigIcon;
    private String smallIcon;
    private String setTop;
    private String desc;
    /**
     * Separate from id: neither accessor reads or writes the other field, so both must be set on
     * their own.
     */
    private String albumId;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public String getHasChild() {
        return hasChild;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSetTop(String setTop) {
        this.setTop = setTop;
    }

    public String getSetTop() {
        return setTop;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
