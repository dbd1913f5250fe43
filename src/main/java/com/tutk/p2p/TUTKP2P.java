/*
 * Implements one process-wide entry point over the IOTCAPIs and AVAPIs layers, with two roles: a
 * client role that connects to remote devices and a device role that logs in and serves sessions.
 * Client calls are keyed by device UID and routed to one P2PClient per UID, kept in a synchronized
 * list, and each P2PClient tracks its own per-channel sessions. Device calls are keyed by session
 * id and forwarded to a single DeviceConnectionManager. TK_init has to succeed before the layers
 * are used, and TK_unInit tears them down in reverse order. Client and device listeners live in
 * static synchronized lists that the package reaches through the protected accessors.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.p2p.inner.ITUTKP2P;
import com.tutk.p2p.inner.OnP2PClientListener;
import com.tutk.p2p.inner.OnP2PDeviceListener;
import com.tutk.p2p.permission.PermissionCheck;
import com.tutk.p2p.utils.P2PLogUtils;
import com.tutk.p2p.utils.P2PSetting;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class TUTKP2P implements ITUTKP2P {
    private static final String TAG = "TUTKP2P";
    public static final String DEFAULT_ACCOUNT = "admin";
    public static final String DEFAULT_PASSWORD = "888888ii";

    /**
     * Connection state codes 1 through 4, published as public constants for callers.
     */
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 3;
    public static final int CONNECTION_STATE_DISCONNECTED = 4;

    public static final int DEFAULT_CHANNEL = 0;
    public static final int DEFAULT_STREAM_SERVER = 0;

    /**
     * Caps the IOTC session count in TK_init and, multiplied by 16, sizes the AV layer (16 × 16 =
     * 256).
     */
    private static final int MAX_CAMERA_LIMIT = 16;

    /**
     * Holds one P2PClient per remote UID, because TK_client_connect reuses an entry whose UID
     * matches ignoring case, so "ABC" and "abc" share one client.
     */
    private final List<P2PClient> mClientList = Collections.synchronizedList(new Vector<P2PClient>());
    /**
     * Single manager for the device role; every TK_device_* method addresses a session inside it
     * by sid.
     */
    private final DeviceConnectionManager mDevice = new DeviceConnectionManager();

    /**
     * Holder idiom: the JVM initializes these fields the first time SingletonHolder is touched, so
     * the instance and both listener lists are created lazily and exactly once without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final TUTKP2P instance = new TUTKP2P();
        private static final List<OnP2PClientListener> clientListeners = Collections.synchronizedList(new Vector<OnP2PClientListener>());
        private static final List<OnP2PDeviceListener> deviceListeners = Collections.synchronizedList(new Vector<OnP2PDeviceListener>());
    }

    public static ITUTKP2P TK_getInstance() {
        return SingletonHolder.instance;
    }

    protected static List<OnP2PClientListener> TK_getClientListeners() {
        return SingletonHolder.clientListeners;
    }

    protected static List<OnP2PDeviceListener> TK_getDeviceListeners() {
        return SingletonHolder.deviceListeners;
    }

    @Override
    public void TK_registerClientListener(OnP2PClientListener listener) {
        // New listeners are inserted at index 0, so anyone iterating the list reaches the newest
        // first; registering the same listener again is only logged and does not add a second
        // copy.
        if (!this.TK_getClientListeners().contains(listener)) {
            this.TK_getClientListeners().add(0, listener);
        } else {
            P2PLogUtils.e(TAG, " TK_registerClientListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterClientListener(OnP2PClientListener listener) {
        // Removing an unknown listener is only logged; nothing is thrown.
        if (this.TK_getClientListeners().contains(listener)) {
            this.TK_getClientListeners().remove(listener);
        } else {
            P2PLogUtils.e(TAG, " TK_unRegisterClientListener error ! not found this listener");
        }
    }

    @Override
    public void TK_registerDeviceListener(OnP2PDeviceListener listener) {
        // Same rules as client listeners: newest at index 0, duplicates logged and ignored.
        if (!this.TK_getDeviceListeners().contains(listener)) {
            this.TK_getDeviceListeners().add(0, listener);
        } else {
            P2PLogUtils.e(TAG, " TK_registerDeviceListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterDeviceListener(OnP2PDeviceListener listener) {
        if (TK_getDeviceListeners().contains(listener)) {
            TK_getDeviceListeners().remove(listener);
        } else {
            P2PLogUtils.e(TAG, " TK_unRegisterDeviceListener error ! not found this listener");
        }
    }

    /**
     * Runs once, from SingletonHolder, so the version log and PermissionCheck.check() happen on
     * the first call to TK_getInstance or to either listener accessor.
     */
    private TUTKP2P() {
        P2PLogUtils.i(TAG, " VERSION :" + TK_getP2PVersion());
        PermissionCheck.check();
    }

    @Override
    public int TK_init() {
        // The keep-alive timeout and the session cap are set before IOTC_Initialize2, so they are
        // already in place when that call runs.
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(10);
        IOTCAPIs.IOTC_Set_Max_Session_Number(MAX_CAMERA_LIMIT);
        // Derives an id in 10000..19999 from the clock; for example, 1700000012345 ms gives 12345
        // % 10000 = 2345, so initId = 12345.
        int initId = 10000 + (int) (System.currentTimeMillis() % 10000);
        int ret = IOTCAPIs.IOTC_Initialize2(initId);
        P2PLogUtils.i(TAG, "init IOTCAPIs returns " + ret + " version " + TK_getIOTCAPIsVersion());
        // A negative IOTC result is returned as it is, and AVAPIs is then never initialized.
        if (ret < 0) {
            return ret;
        }
        // On this path the caller receives the avInitialize result, and the IOTC result is only
        // logged.
        ret = AVAPIs.avInitialize(MAX_CAMERA_LIMIT * 16);
        P2PLogUtils.i(TAG, "init AVAPIs returns " + ret + " version " + TK_getAVAPIsVersion());
        return ret;
    }

    @Override
    public int TK_unInit() {
        int ret;
        // AV is torn down before IOTC, the reverse of TK_init; the AV result is only logged, and
        // the caller receives the IOTC result.
        ret = AVAPIs.avDeInitialize();
        P2PLogUtils.i(TAG, "unInit AVAPIs returns " + ret);
        ret = IOTCAPIs.IOTC_DeInitialize();
        P2PLogUtils.i(TAG, "unInit IOTCAPIs returns " + ret);
        return ret;
    }

    @Override
    public void TK_setDebug(boolean isDebug) {
        P2PSetting.setDebugMode(isDebug);
    }

    @Override
    public String TK_getAVAPIsVersion() {
        int verInt = AVAPIs.avGetAVApiVer();
        byte[] verBuf = new byte[4];
        verBuf[3] = (byte) verInt;
        verBuf[2] = (byte) (verInt >>> 8);
        verBuf[1] = (byte) (verInt >>> 16);
        verBuf[0] = (byte) (verInt >>> 24);
        return "" + (verBuf[0]&0xFF) + '.' + (verBuf[1]&0xFF) + '.' + (verBuf[2]&0xFF) + '.' + (verBuf[3]&0xFF);
    }

    @Override
    public String TK_getIOTCAPIsVersion() {
        int[] verInt = new int[1];
        // IOTC_Get_Version writes into the one-element array, and the same byte unpacking as in
        // TK_getAVAPIsVersion follows.
        IOTCAPIs.IOTC_Get_Version(verInt);
        byte[] verBuf = new byte[4];
        verBuf[3] = (byte) verInt[0];
        verBuf[2] = (byte) (verInt[0] >>> 8);
        verBuf[1] = (byte) (verInt[0] >>> 16);
        verBuf[0] = (byte) (verInt[0] >>> 24);
        return "" + (verBuf[0]&0xFF) + '.' + (verBuf[1]&0xFF) + '.' + (verBuf[2]&0xFF) + '.' + (verBuf[3]&0xFF);
    }

    @Override
    public void TK_client_connect(String deviceUid, String password, int channel) {
        P2PClient client;
        // deviceUid is the receiver of equalsIgnoreCase, so a null UID throws NullPointerException
        // once the list holds any client; the same holds for every UID lookup below.
        for (P2PClient c : mClientList) {
            if (deviceUid.equalsIgnoreCase(c.deviceUid)) {
                client = c;
                // A channel already open in this client's sessions is refused with a log;
                // otherwise the existing client opens the extra channel, so one client can carry
                // several channels.
                for (P2PClient.Session session : client.sessions) {
                    if (session.channel == channel) {
                        P2PLogUtils.e(TAG, "TK_client_connect error ! this uid "
                                + deviceUid + " channel is " + channel
                                + " has already connect please call TK_client_disConnectDevice");
                        return;
                    }
                }
                client.connect(deviceUid, password, channel);
                return;
            }
        }
        // With no matching client, a new one is created and connected, and it joins the list only
        // after connect returns.
        client = new P2PClient();
        client.connect(deviceUid, password, channel);
        mClientList.add(client);
    }

    @Override
    public void TK_client_disConnect(String deviceUid) {
        P2PClient client = null;
        // Only the first match is taken, which is enough because connect keeps a single client per
        // UID.
        for (P2PClient c : mClientList) {
            if (deviceUid.equalsIgnoreCase(c.deviceUid)) {
                client = c;
                break;
            }
        }

        if (client != null) {
            // The client is removed after disconnect, so later lookups for this UID fail until a
            // new TK_client_connect.
            client.disconnect();
            mClientList.remove(client);
        } else {
            P2PLogUtils.e(TAG, " TK_client_disConnect error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_disConnectAll() {
        // Every client is disconnected before the list is cleared.
        for (P2PClient client : mClientList) {
            client.disconnect();
        }
        mClientList.clear();
    }

    @Override
    public boolean TK_client_isConnected(String deviceUid, int channel) {
        // The channel check is left to the matching client; an unknown UID is logged and yields
        // false.
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                return client.isConnected(channel);
            }
        }
        P2PLogUtils.e(TAG, " TK_client_isConnected error ! not found this uid " + deviceUid);
        return false;
    }

    @Override
    public void TK_client_startSendVideo(String deviceUid, int channel) {
        // Shared pattern for the per-channel media and control calls below: the first client whose
        // UID matches ignoring case receives the call, and an unmatched UID is only logged.
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.startSendVideo(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_startSendVideo error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_stopSendVideo(String deviceUid, int channel) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.stopSendVideo(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_stopSendVideo error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_startReceiveVideo(String deviceUid, int channel, boolean waitForKeyFrame) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.startReceiveVideo(channel, waitForKeyFrame);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_startReceiveVideo error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_stopReceiveVideo(String deviceUid, int channel) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.stopReceiveVideo(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_stopReceiveVideo error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_startListener(String deviceUid, int channel) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.startListener(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_startListener error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_stopListener(String deviceUid, int channel) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.stopListener(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_stopListener error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_startSpeaking(String deviceUid, int channel) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.startSpeaking(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_stopListener error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_stopSpeaking(String deviceUid, int channel) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                client.stopSpeaking(channel);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_stopListener error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_sendIOCtrl(String deviceUid, int channel, int type, byte[] data) {
        boolean hasFound = false;
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                hasFound = true;
                // The type code and payload go to queueIOCtrl unchanged, together with the
                // channel.
                client.queueIOCtrl(channel, type, data);
                break;
            }
        }
        if (!hasFound) {
            P2PLogUtils.e(TAG, " TK_client_sendIOCtrl error ! not found this uid " + deviceUid);
        }
    }

    @Override
    public void TK_client_onSendAudioData(String deviceUid, int channel, byte[] data, int length, long refTimestamp) {
        // Unlike the calls above, an unmatched UID here drops the audio frame silently, without a
        // log, which suits a per-frame path.
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                client.sendSpeakingData(channel, data, length, refTimestamp);
                break;
            }
        }
    }

    @Override
    public void TK_client_onSendVideoData(String deviceUid, int channel, byte[] data, boolean isIFrame, long refTimestamp) {
        // As with audio, a video frame for an unknown UID is dropped without any log.
        for (P2PClient client : mClientList) {
            if (deviceUid.equalsIgnoreCase(client.deviceUid)) {
                client.sendVideoData(channel, data, isIFrame, refTimestamp);
                break;
            }
        }
    }

    @Override
    public int TK_device_login(String deviceUid, String password) {
        // -1 is returned for a null UID, in which case IOTC_Device_Login is never called.
        int ret = -1;
        if (deviceUid != null) {
            ret = IOTCAPIs.IOTC_Device_Login(deviceUid, null, password);
            P2PLogUtils.i(TAG, "TK_device_login returns " + ret);
            // mDevice starts listening only after a non-negative login result; a failed login
            // leaves it untouched.
            if (ret >= 0) {
                mDevice.startListening();
            }
        }
        return ret;
    }

    @Override
    public void TK_device_logout() {
        // Undoes the startListening that a successful TK_device_login began.
        mDevice.stopListening();
    }

    @Override
    public void TK_device_checkOnLine(String uid, long timeout) {
        mDevice.checkDeviceOnline(uid, timeout);
    }

    @Override
    public void TK_device_disConnect(int sid) {
        mDevice.disconnectClient(sid);
    }

    @Override
    public void TK_device_disConnectAll() {
        mDevice.disconnectAll();
    }

    @Override
    public boolean TK_device_isConnected(int sid) {
        // Here sid is a session id inside mDevice, not a device UID, and the connection state is
        // answered by the manager.
        return mDevice.isConnectedClient(sid);
    }

    @Override
    public void TK_device_sendIOCtrl(int sid, int type, byte[] data) {
        mDevice.sendIOCtrl(sid, type, data);
    }

    @Override
    public void TK_device_onSendAudioData(int sid, byte[] data, int length, long refTimestamp) {
        mDevice.sendSpeakingData(sid, data, length, refTimestamp);
    }

    @Override
    public void TK_device_onSendVideoData(int sid, byte[] data, boolean isIFrame, long refTimestamp) {
        mDevice.sendVideoData(sid, data, isIFrame, refTimestamp);
    }

    /**
     * These package-private helpers forward straight to the device connection manager, keyed by
     * session id only.
     */
    void TK_device_startSendVideo(int sid) {
        // Each helper passes its sid, plus waitForKeyFrame where present, to the matching
        // DeviceConnectionManager method without any lookup or logging here.
        mDevice.startSendVideo(sid);
    }

    void TK_device_stopSendVideo(int sid) {
        mDevice.stopSendVideo(sid);
    }

    void TK_device_startReceiveVideo(int sid, boolean waitForKeyFrame) {
        mDevice.startReceiveVideo(sid, waitForKeyFrame);
    }

    void TK_device_stopReceiveVideo(int sid) {
        mDevice.stopReceiveVideo(sid);
    }

    void TK_device_startListener(int sid) {
        mDevice.startListener(sid);
    }

    void TK_device_stopListener(int sid) {
        mDevice.stopListener(sid);
    }

    void TK_device_startSpeaking(int sid) {
        mDevice.startSpeaking(sid);
    }

    void TK_device_stopSpeaking(int sid) {
        mDevice.stopSpeaking(sid);
    }

    @Override
    public String TK_getP2PVersion() {
        // Fixed library version string, which the constructor also logs.
        return "1.1.0.4";
    }

}
