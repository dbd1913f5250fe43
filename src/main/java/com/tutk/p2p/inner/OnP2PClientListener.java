/*
 * Callbacks for the client role, each tagged with the remote device UID: connection and start
 * results, session and status checks, received audio and video frames, and IO-control traffic.
 */
package com.tutk.p2p.inner;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;

public interface OnP2PClientListener {

    void receiveConnectInfo(String uid, int sid, int status);

    void receiveSessionCheckInfo(String uid, St_SInfo info, int result);

    void receiveStatusCheckInfo(String uid, St_AvStatus info, int status);

    void receiveVideoInfo(String uid, int channel, byte[] data, long timeStamp, int frameIndex, int onlineNum, boolean isKey);

    void receiveAudioInfo(String uid, int channel, byte[] data, long timeStamp, int size);

    void receiveClientStartInfo(String uid, int avIndex, int result);

    void receiveIOCtrlDataInfo(String uid, int channel, int type, byte[] data);

    /**
     * Reports an outgoing IO-control send, echoing its type and payload together with a result
     * code.
     */
    void sendIOCtrlDataInfo(String uid, int channel, int type, int result, byte[] data);
}
