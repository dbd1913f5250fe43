/*
 * Callbacks for the device role, keyed by int handle rather than UID: online checks, listen and
 * AV-server start results, session and status checks, incoming frames and IO-control traffic.
 */
package com.tutk.p2p.inner;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;

public interface OnP2PDeviceListener {

    void receiveOnLineInfo(String targetId, int status);

    void receiveIOTCListenInfo(int codeHandle);

    void receiveAvServerStart(int handle, int avIndex, int result);

    void receiveSessionCheckInfo(int handle, St_SInfo info, int result);

    void receiveStatusCheckInfo(int handle, St_AvStatus info, int status);

    void receiveVideoInfo(int handle, byte[] data, long timeStamp, int frameIndex, int onlineNum, boolean isKey);

    void receiveAudioInfo(int handle, byte[] data, long timeStamp, int frameLength);

    void receiveIOCtrlDataInfo(int handle, int type, byte[] data);

    void sendIOCtrlDataInfo(int handle, int type, int result, byte[] data);
}
