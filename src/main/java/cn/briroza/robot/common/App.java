package cn.briroza.robot.common;

import cn.briroza.robot.common.tutk.CustomArrayList;

/**
 * The session's ids, shared by the screens, the netty client and the calls.
 */
public class App {
    /**
     * Plain statics, null or false until set; all screens and threads share this one copy.
     */
    public static String sSelfUID;
    public static String sSelfAccountID;
    public static String sInviteAccountID;
    public static boolean sHasInvitePermission;
    /** The peers of the call under way. */
    public static CustomArrayList sConnectList = new CustomArrayList();
}
