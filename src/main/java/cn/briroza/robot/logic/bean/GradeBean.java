/*
 * Data holder for one grade entry: a name, small and big icon strings and an int id, each with a
 * plain setter and getter. The id is a primitive int, so an id that was never set reads as 0
 * rather than null.
 */
package cn.briroza.robot.logic.bean;

public class GradeBean {

    private String name;
    private String smallIcon;
    private String bigIcon;
    private int id;

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
