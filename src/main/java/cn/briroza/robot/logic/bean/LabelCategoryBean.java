package cn.briroza.robot.logic.bean;

import java.util.List;

/**
 * A label of the music home page with its categories.
 */
public class LabelCategoryBean {
    /**
     * The label's id. Its categories are in list.
     */
    private int id;
    private String name;
    /**
     * The categories under this label. One with hasChild 0 opens directly as an album.
     */
    private List<Category> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }
}
