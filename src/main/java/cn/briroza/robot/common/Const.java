package cn.briroza.robot.common;

/**
 * Server addresses and intent keys. Every URL is built from one setting, the system property
 * robot.server (default http://localhost:8080/); the netty host is that setting's host.
 */
public class Const {
    /**
     * Must stay the first field: statics initialise in textual order, and a URL built above it
     * would read null and become "nulluser/...".
     */
    public static final String SERVER = server();
    /**
     * URI.create throws on a malformed setting and fails the class load; getHost gives null when
     * the setting has no host part. The default gives "localhost".
     */
    public static final String NETTYHOST = java.net.URI.create(SERVER).getHost();

    // 账号
    public static final String URL_SENDVALIDCODE = SERVER + "user/sendValidCode";
    public static final String USER_REGISTER = SERVER + "user/register";
    public static final String USER_RESETACCOUNT = SERVER + "user/resetAccount";
    public static final String URL_LOGIN = SERVER + "user/login";
    public static final String URL_OTHER_LOGIN = SERVER + "user/otherLogin";
    public static final String USER_BINDPHONE = SERVER + "user/bindPhone";
    public static final String URL_LOGOUT = SERVER + "user/logout";
    public static final String URL_USER_GET = SERVER + "user/get";
    public static final String URL_USER_UPDATE = SERVER + "user/update";

    // 设备
    public static final String URL_EQUIPMENT_LIST = SERVER + "equipment/list";
    public static final String URL_EQUIPMENT_GET = SERVER + "equipment/get";
    public static final String URL_EQUIPMENT_SET_DEFAULT = SERVER + "equipment/setDefault";
    public static final String URL_EQUIPMENT_DELETE = SERVER + "equipment/delete";
    public static final String URL_EQUIPMENT_USER_TYPES = SERVER + "equipment/userTypes";
    public static final String URL_EQUIPMENT_SAVE = SERVER + "equipment/save";
    public static final String URL_SHARE_LIST = SERVER + "equipment/shareList";
    public static final String URL_SHARE_INVITE = SERVER + "equipment/share";

    // 记录
    public static final String USER_SAVE_CALL_RECORD = SERVER + "record/saveCall";
    public static final String USER_SAVE_MONITOR_RECORD = SERVER + "record/saveMonitor";
    public static final String URL_VIDEORECORD_SAVE = SERVER + "record/saveVideo";
    public static final String URL_CHATRECORD_LISTBYCHAT = SERVER + "record/listByChat";
    public static final String URL_BAOBAORZ = SERVER + "usage/list";
    public static final String URL_NEWBAOBAORZ = SERVER + "usage/newList";
    public static final String GET_PARENT_CONTROL = SERVER + "parent/list";
    public static final String APPLY_FEED_BACK = SERVER + "feedback/apply";

    // 内容
    public static final String GET_HOME_PAGE_DATA = SERVER + "content/homePage";
    public static final String GET_BANNER = SERVER + "content/banner";
    public static final String GET_LABLE_CHILD = SERVER + "content/labelChild";
    public static final String GET_ALBUM_COLLECTION = SERVER + "content/albumCollection";
    public static final String GET_PUB_SELECT = SERVER + "content/pubSelect";
    public static final String GET_GRAD_SELECT = SERVER + "content/gradSelect";
    public static final String GET_SUB_SELECT = SERVER + "content/subSelect";
    public static final String SEARCH_SONG = SERVER + "content/searchSong";
    public static final String SEARCH_ALBUM = SERVER + "content/searchAlbum";
    public static final String GET_DEVICE_RECORD = SERVER + "content/deviceRecord";
    public static final String USER_PUSH_RECORD = SERVER + "content/pushRecord";
    public static final String GET_FAVOURITE_SONG = SERVER + "favourite/songs";
    public static final String PUSH_FAVOURITE_SONG = SERVER + "favourite/addSong";
    public static final String DEL_FAVOURITE_SONG = SERVER + "favourite/delete";
    public static final String GET_FAVOURITE_ALBUM = SERVER + "favourite/albums";
    public static final String PUSH_FAVOURITE_ALBUM = SERVER + "favourite/addAlbum";
    public static final String HUIBEN_DUSHU = SERVER + "h5/dushu.html";
    public static final String HUIBEN_TINGTING = SERVER + "h5/tingting.html";

    // intent keys
    public static final String EXTRA_MID = "extra_mid";
    public static final String EXTRA_DEVICE = "extra_device";

    private static String server() {
        // Read once, when the class loads; setting the property later changes no URL.
        String s = System.getProperty("robot.server", "http://localhost:8080/");
        return s.endsWith("/") ? s : s + "/";
    }
}
