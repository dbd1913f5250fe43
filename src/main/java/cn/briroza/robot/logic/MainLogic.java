package cn.briroza.robot.logic;

import cn.briroza.robot.netty.NettyManager;

/**
 * The home screen's session logic: made by MainActivity on the main thread, it logs in to the
 * signalling server and is what the netty classes call to log in again.
 */
public class MainLogic {
    private static MainLogic sInstance;

    public MainLogic() {
        sInstance = this;
        NettyManager.getmInstance();
    }

    public static MainLogic getIntance() {
        return sInstance;
    }

    /**
     * Connects to the signalling server; NettyManager logs in once the link is up.
     */
    public void login() {
        NettyManager.getmInstance().connect();
    }

    public void initAll() {
    }

    public void unInitAll() {
    }

    public void tutk_logout() {
    }
}
