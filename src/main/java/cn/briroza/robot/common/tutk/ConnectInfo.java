package cn.briroza.robot.common.tutk;

/**
 * One peer of the current call, as App.sConnectList holds it. A peer that called this phone
 * (mByClientConnect) is reached through its session id; a peer this phone called, through its
 * device UID and channel.
 */
public class ConnectInfo {
    /**
     * Decides which of the two ways of reaching the peer below applies.
     */
    public boolean          mByClientConnect;
    /**
     * -1 means no session id yet.
     */
    public int              mClientSID = -1;
    public String           mAccountId;
    public String           mNickName;
    public String           mDeviceUID;
    public int              mDeviceChannel;
    public ThreadTimerClock mThreadTimer;

    public String getmAccountId() {
        return mAccountId;
    }

    public String getmNickName() {
        return mNickName;
    }

    public String getmDeviceUID() {
        return mDeviceUID;
    }
}
