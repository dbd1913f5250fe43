/*
 * Once a second calls AV_Status_Check on one AV channel and tracks whether the round trip time has
 * stayed above 200 for ten samples in a row. After each successful check, the resulting status and
 * the filled St_AvStatus go to every client or device listener. It first waits for a valid
 * avIndex, polling every two seconds. Checks are skipped while the index is negative.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.St_AvStatus;
import com.tutk.p2p.utils.P2PLogUtils;

class StatusCheckThread extends Thread {

    private boolean running = true;
    private final Object lock = new Object();

    private P2PClient.Session clientSession;
    private DeviceConnectionManager.DeviceSession deviceSession;

    public StatusCheckThread(P2PClient.Session clientSession) {
        this.clientSession = clientSession;
    }

    public StatusCheckThread(DeviceConnectionManager.DeviceSession deviceSession) {
        this.deviceSession = deviceSession;
    }

    private int getAvIndex() {
        return clientSession == null ? deviceSession.avIndex : clientSession.avIndex;
    }

    public void terminate() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    public void run() {
        super.run();

        P2PLogUtils.i("ThreadStatusCheck", "===ThreadStatusCheck start===");

        while (running && getAvIndex() < 0) {
            synchronized (lock) {
                try {
                    lock.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        St_AvStatus info = new St_AvStatus();
        // These counters count runs of samples. Each one resets the other, so only consecutive
        // samples count.
        int timeoutCount = 0;
        int normalCount = 0;
        // -1 until decided, 1 after 10 slow round trips in a row, 0 after 10 normal ones in a row
        int status = -1;
        while (running) {
            if (getAvIndex() >= 0) {
                int ret = AVAPIs.AV_Status_Check(getAvIndex(), info);
                // A failed check leaves the status and counters unchanged and notifies no one.
                if (ret >= 0) {
                    // Example: nine slow samples followed by one normal one restart the count. Ten
                    // slow samples in a row set status to 1 and zero both counters, so the next
                    // change needs another ten in a row.
                    if (info.RoundTripTime > 200) {
                        timeoutCount++;
                        normalCount = 0;
                        if (timeoutCount >= 10) {
                            timeoutCount = 0;
                            normalCount = 0;
                            status = 1;
                            P2PLogUtils.w("ThreadStatusCheck", "===P2PUtils.STATUS_CHECK_BLOCK===");
                        }
                    } else {
                        normalCount++;
                        timeoutCount = 0;
                        if (normalCount >= 10) {
                            timeoutCount = 0;
                            normalCount = 0;
                            status = 0;
                        }
                    }
                    // status stays -1 for at least the first nine reports.
                    if (clientSession != null) {
                        for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                            TUTKP2P.TK_getClientListeners().get(i).receiveStatusCheckInfo(clientSession.uid, info, status);
                        }
                    }
                    if (deviceSession != null) {
                        for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                            TUTKP2P.TK_getDeviceListeners().get(i).receiveStatusCheckInfo(deviceSession.sid, info, status);
                        }
                    }
                }
            }
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        P2PLogUtils.i("ThreadStatusCheck", "===ThreadStatusCheck exit===");

    }

}
