// Stand-in for the TUTK IOTC callback of IOTCAPIs.IOTC_Check_Device_On_Line.
package com.tutk.IOTC;

public interface OnLineResultCBListener {
    void onLineResultCB(int result, byte[] userData);
}
