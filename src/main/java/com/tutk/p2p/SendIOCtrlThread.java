/*
 * Drains a session's IO control queue and sends each command with avSendIOCtrl. run waits for a
 * valid avIndex and sends one type-255 command with a four-byte zero payload. It then loops:
 * dequeue from the client or device session's ioCtrlQueue, send, and on success report the command
 * to each matching listener. Results -20029 and -20021 put the command back and wait 100 ms; other
 * failures are logged and the command is dropped. terminate calls avSendIOCtrlExit on the channel
 * before waking the loop.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.P2PLogUtils;
import com.tutk.p2p.utils.Packet;

class SendIOCtrlThread extends Thread {

    /**
     * run sets this back to true when it starts, so stopping needs a terminate call after run has
     * begun.
     */
    private boolean running = true;
    private final Object lock = new Object();

    private P2PClient.Session clientSession;
    private DeviceConnectionManager.DeviceSession deviceSession;

    public SendIOCtrlThread(P2PClient.Session clientSession) {
        this.clientSession = clientSession;
    }

    public SendIOCtrlThread(DeviceConnectionManager.DeviceSession deviceSession) {
        this.deviceSession = deviceSession;
    }

    private int getAvIndex() {
        return clientSession == null ? deviceSession.avIndex : clientSession.avIndex;
    }

    /**
     * The flag is cleared first and notify comes last, so a loop woken here already sees running
     * as false.
     */
    public void terminate() {
        running = false;
        if (getAvIndex() >= 0) {
            P2PLogUtils.i("ThreadSendIOCtrl", "avSendIOCtrlExit(" + getAvIndex() + ")");
            AVAPIs.avSendIOCtrlExit(getAvIndex());
        }
        synchronized (lock) {
            lock.notify();
        }
    }

    public void run() {
        P2PLogUtils.i("ThreadSendIOCtrl", "===ThreadSendIOCtrl start===");

        running = true;

        while (running && getAvIndex() < 0) {
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Sent once, before any queued command; its result is only logged.
        if (running && getAvIndex() >= 0) {
            int result = AVAPIs.avSendIOCtrl(getAvIndex(), 255, Packet.intToByteArray_Little(0), 4);
            P2PLogUtils.i("ThreadSendIOCtrl", "avSendIOCtrl(" + getAvIndex() + ", 0x" + Integer.toHexString(255) + ", " + Packet.getHex(Packet.intToByteArray_Little(0), 4) + ") result = " + result);
        }

        // Keeps looping while avIndex is negative, checking every 100 ms, so sending resumes if
        // the index becomes valid again.
        while (running) {
            if (getAvIndex() >= 0) {
                IOCtrlQueue.IOCtrlSet ioCtr;
                if (clientSession != null) {
                    ioCtr = clientSession.ioCtrlQueue.dequeue();
                } else {
                    ioCtr = deviceSession.ioCtrlQueue.dequeue();
                }

                // running is checked again so a command dequeued after terminate is not sent. A
                // null command just starts the next round.
                if (running && ioCtr != null) {
                    int ret = AVAPIs.avSendIOCtrl(getAvIndex(), ioCtr.IOCtrlType, ioCtr.IOCtrlBuf, ioCtr.IOCtrlBuf.length);
                    // Any non-negative ret counts as sent, and listeners receive it with the type
                    // and payload.
                    if (ret >= 0) { //发送成功
                        if (clientSession != null) {
                            for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                                TUTKP2P.TK_getClientListeners().get(i).sendIOCtrlDataInfo(clientSession.uid, clientSession.channel, ioCtr.IOCtrlType, ret, ioCtr.IOCtrlBuf);
                            }
                        }

                        if (deviceSession != null) {
                            for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                                TUTKP2P.TK_getDeviceListeners().get(i).sendIOCtrlDataInfo(deviceSession.sid, ioCtr.IOCtrlType, ret, ioCtr.IOCtrlBuf);
                            }
                        }

                        P2PLogUtils.i("ThreadSendIOCtrl", "avSendIOCtrl(" + getAvIndex() + ", 0x" + Integer.toHexString(ioCtr.IOCtrlType) + ", " + Packet.getHex(ioCtr.IOCtrlBuf, ioCtr.IOCtrlBuf.length) + ")  return " + ret);
                    } else { //发送失败
                        // Only these two codes are retried. The command is re-added with enqueue,
                        // and the 100 ms wait keeps the loop from spinning while the channel keeps
                        // refusing.
                        if (ret == -20029 || ret == -20021) {
                            P2PLogUtils.w("ThreadSendIOCtrl", "avSendIOCtrl(" + getAvIndex() + ", 0x" + Integer.toHexString(ioCtr.IOCtrlType) + ", " + Packet.getHex(ioCtr.IOCtrlBuf, ioCtr.IOCtrlBuf.length) + ")  failed " + ret);

                            // put the command back and retry later
                            if (clientSession != null) {
                                clientSession.ioCtrlQueue.enqueue(ioCtr.IOCtrlType, ioCtr.IOCtrlBuf);
                            } else {
                                deviceSession.ioCtrlQueue.enqueue(ioCtr.IOCtrlType, ioCtr.IOCtrlBuf);
                            }

                            synchronized (lock) {
                                try {
                                    lock.wait(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Any other failure drops the command after logging, and listeners are
                            // not told.
                            P2PLogUtils.e("ThreadSendIOCtrl", "avSendIOCtrl(" + getAvIndex() + ", 0x" + Integer.toHexString(ioCtr.IOCtrlType) + ", " + Packet.getHex(ioCtr.IOCtrlBuf, ioCtr.IOCtrlBuf.length) + ")  failed " + ret);
                        }
                    }
                }
            } else {
                synchronized (lock) {
                    try {
                        lock.wait(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        P2PLogUtils.i("ThreadSendIOCtrl", "===ThreadSendIOCtrl exit===");
    }
}
