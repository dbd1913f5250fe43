package cn.briroza.robot.logic.bean;

/**
 * An answer of the usage log path, and its outer object.
 */
public class BaopageBean {

    /**
     * Empty: none of the outer object's fields are read into this type.
     */
    public static class Root {
    }
}
