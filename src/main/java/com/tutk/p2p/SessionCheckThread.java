/*
 * Every three seconds calls IOTC_Session_Check on one IOTC session and reports the filled St_SInfo
 * and the return code to listeners. It first polls every two seconds until the session id is
 * non-negative. It then loops until terminate and skips the check while the id is negative.
 * Client-side reports are keyed by the device UID, device-side ones by the session id.
 */
package com.tutk.p2p;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.p2p.utils.P2PLogUtils;

class SessionCheckThread extends Thread {

    private boolean running = true;
    private final Object lock = new Object();

    /**
     * On the client side this holds the P2PClient itself, not a P2PClient.Session.
     */
    private P2PClient client;
    private DeviceConnectionManager.DeviceSession deviceSession;

    public SessionCheckThread(P2PClient client) {
        this.client = client;
    }

    public SessionCheckThread(DeviceConnectionManager.DeviceSession deviceSession) {
        this.deviceSession = deviceSession;
    }

    private int getSid() {
        // The sid is read from the client or the device session on every call, so it picks up any
        // change made elsewhere.
        return client == null ? deviceSession.sid : client.sid;
    }

    public void terminate() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    public void run() {
        super.run();

        P2PLogUtils.i("ThreadSessionCheck", "===ThreadSessionCheck start===");

        while (running && getSid() < 0) {
            synchronized (lock) {
                try {
                    lock.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // One St_SInfo is reused for every check, so listeners receive the same object each time.
        St_SInfo info = new St_SInfo();
        while (running) {
            if (getSid() >= 0) {
                String peer = client == null ? deviceSession.sid + "" : client.deviceUid;
                int ret = IOTCAPIs.IOTC_Session_Check(getSid(), info);
                // Listeners are called even when the check fails, and they receive the negative
                // ret.
                if (ret < 0) {
                    P2PLogUtils.e("ThreadSessionCheck", "IOTC_Session_Check(obj " + peer + " SID " + getSid() + ") return " + ret);
                }
                if (client != null) {
                    for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                        TUTKP2P.TK_getClientListeners().get(i).receiveSessionCheckInfo(client.deviceUid, info, ret);
                    }
                }

                if (deviceSession != null) {
                    for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                        TUTKP2P.TK_getDeviceListeners().get(i).receiveSessionCheckInfo(deviceSession.sid, info, ret);
                    }
                }
            }

            // The wait happens whether or not a check ran, so a negative sid is looked at again
            // every 3 s. terminate's notify cuts the wait short.
            synchronized (lock) {
                try {
                    lock.wait(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        P2PLogUtils.i("ThreadSessionCheck", "===ThreadSessionCheck exit===");
    }

}
