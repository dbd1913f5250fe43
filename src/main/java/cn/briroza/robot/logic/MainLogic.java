package cn.briroza.robot.logic;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.netty.NettyManager;

/**
 * The home screen's session logic: made by MainActivity on the main thread, it logs in to the
 * signalling server and is what the netty classes call to log in again.
 */
public class MainLogic {
    /**
     * The last instance made, or null until one is constructed.
     */
    private static MainLogic sInstance;

    public MainLogic() {
        // Stored before NettyManager is touched, so getIntance already returns this object from
        // then on.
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

    /** A call placed by this phone is taken: the P2P SDK starts, with its heartbeat. */
    public void initAll() {
        TUTKManager.getIntance(PluginAPP.getInstance()).init();
    }

    public void unInitAll() {
        TUTKManager.getIntance(PluginAPP.getInstance()).unInit();
    }

    /** A call ends: its P2P sessions close and the heartbeat stops. */
    public void tutk_logout() {
        TUTKManager.getIntance(PluginAPP.getInstance()).logout();
    }
}
