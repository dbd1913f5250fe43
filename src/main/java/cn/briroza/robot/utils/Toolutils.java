package cn.briroza.robot.utils;

public class Toolutils {
    public static boolean islogin;
}
