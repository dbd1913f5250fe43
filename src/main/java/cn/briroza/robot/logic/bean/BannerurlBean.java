/*
 * Holds a banner's image URL and its jump link as two independent strings; each stays null until
 * set.
 */
package cn.briroza.robot.logic.bean;

public class BannerurlBean {
    private String url;
    private String jumpLink;

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
