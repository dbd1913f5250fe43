/*
 * Declares the contract for a peer-to-peer media layer with two roles. The device side logs in
 * with a UID and auth key and refers to each connected peer by an int session handle. The client
 * side refers to each remote device by UID plus channel. Both roles send video frames, audio
 * frames and IO-control messages through these methods. Results and incoming data are meant to
 * arrive through the OnP2PDeviceListener and OnP2PClientListener objects registered here.
 */
package com.tutk.p2p.inner;

public interface ITUTKP2P {

    String TK_getAVAPIsVersion();

    String TK_getIOTCAPIsVersion();

    String TK_getP2PVersion();

    int TK_init();

    int TK_unInit();

    void TK_setDebug(boolean isDebug);

    void TK_registerDeviceListener(OnP2PDeviceListener listener);

    void TK_unRegisterDeviceListener(OnP2PDeviceListener listener);

    void TK_registerClientListener(OnP2PClientListener listener);

    void TK_unRegisterClientListener(OnP2PClientListener listener);

    int TK_device_login(String uid, String authKey);

    void TK_device_logout();

    void TK_device_checkOnLine(String targetId, long timeout);

    /**
     * Video frames carry a key-frame flag and a timestamp, while audio frames instead pass an
     * explicit size alongside the byte array.
     */
    void TK_device_onSendVideoData(int d2cSession, byte[] data, boolean isKey, long timeStamp);

    void TK_device_onSendAudioData(int d2cSession, byte[] data, int size, long timeStamp);

    void TK_device_sendIOCtrl(int d2cSession, int type, byte[] data);

    void TK_device_disConnect(int d2cSession);

    void TK_device_disConnectAll();

    /**
     * Device-side connection state is checked by int handle, unlike the client-side check, which
     * takes a UID and channel.
     */
    boolean TK_device_isConnected(int handle);

    void TK_client_connect(String uid, String authKey, int channel);

    void TK_client_disConnect(String uid);

    void TK_client_disConnectAll();

    void TK_client_startReceiveVideo(String uid, int channel, boolean waitForKeyFrame);

    void TK_client_stopReceiveVideo(String uid, int channel);

    void TK_client_startSendVideo(String uid, int channel);

    void TK_client_stopSendVideo(String uid, int channel);

    void TK_client_startSpeaking(String uid, int channel);

    void TK_client_stopSpeaking(String uid, int channel);

    void TK_client_onSendVideoData(String uid, int channel, byte[] data, boolean isKey, long timeStamp);

    void TK_client_onSendAudioData(String uid, int channel, byte[] data, int frameSize, long timeStamp);

    void TK_client_startListener(String uid, int channel);

    void TK_client_stopListener(String uid, int channel);

    void TK_client_sendIOCtrl(String uid, int channel, int type, byte[] data);

    boolean TK_client_isConnected(String uid, int channel);
}
