/*
 * Pulls video frames from one AV channel and hands a copy of each to every registered client or
 * device listener, depending on which session the thread was built with. It polls once a second
 * until the session's avIndex is non-negative. On the client side it then enqueues a start-stream
 * IO control, and it clears the channel's video buffer before looping on avRecvFrameData2. All
 * sleeps wait on lock, so terminate can cut them short. On exit the client side enqueues a
 * stop-stream IO control and clears the buffer again.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.AVIOCTRLDEFs;
import com.tutk.p2p.utils.P2PLogUtils;
import com.tutk.p2p.utils.Packet;

class ReceiveVideoThread extends Thread {

    /**
     * Cleared by terminate and tested by every loop in run; the receive loop also ends when
     * avIndex turns negative.
     */
    private boolean running = true;
    /**
     * Used only for timed waits, so the notify in terminate wakes a sleeping loop early.
     */
    private final Object lock = new Object();

    private P2PClient.Session clientSession;
    private DeviceConnectionManager.DeviceSession deviceSession;
    /**
     * Read once per received frame, so a change takes effect from the next frame.
     */
    private boolean waitForKeyFrame = false;

    public ReceiveVideoThread(P2PClient.Session clientSession) {
        this.clientSession = clientSession;
    }

    public ReceiveVideoThread(DeviceConnectionManager.DeviceSession deviceSession) {
        this.deviceSession = deviceSession;
    }

    /**
     * Each constructor sets only one of the two sessions. The client session is used when it is
     * non-null, otherwise deviceSession, which then must be non-null.
     */
    private int getAvIndex() {
        return clientSession == null ? deviceSession.avIndex : clientSession.avIndex;
    }

    /**
     * When true, only key frames are passed to the listeners.
     */
    public void setWaitForKeyFrame(boolean waitForKeyFrame) {
        this.waitForKeyFrame = waitForKeyFrame;
    }

    public void terminate() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    public void run() {
        super.run();

        P2PLogUtils.i("ThreadReceiveVideo", "===ThreadReceiveVideo start===");

        // avIndex is assigned elsewhere once the channel is up. This loop re-reads it at most once
        // a second.
        while (running && getAvIndex() < 0) {
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Starts at 102400 bytes and is replaced by a buffer ten times larger when the library
        // reports it too small.
        int pnOutBufSize = 1024 * 100;
        byte[] outBuf = new byte[pnOutBufSize];
        int[] pFrmSize = new int[1];
        int[] pFrmInfoBufSize = new int[1];
        int[] pOutFrmInfoBufSize = new int[1];
        // From this 16-byte header the loop reads the key-frame flag at byte 2, the online count
        // at byte 4 and the little-endian pts at offset 8.
        byte[] frmInfoBuf = new byte[16];
        int[] frameIdx = new int[1];

        // running is checked again because the wait loop above also exits on terminate while
        // avIndex is still negative.
        if (running && clientSession != null && clientSession.avIndex >= 0) {
            clientSession.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(clientSession.avIndex));
        }
        if (getAvIndex() >= 0) {
            AVAPIs.avClientCleanVideoBuf(getAvIndex());
        }
        while (running && getAvIndex() >= 0) {
            //接收视频数据
            int ret = AVAPIs.avRecvFrameData2(getAvIndex(), outBuf, outBuf.length, pFrmSize, pFrmInfoBufSize, frmInfoBuf, frmInfoBuf.length, pOutFrmInfoBufSize, frameIdx);
            // ret is the frame length in bytes. The frame is copied out because outBuf is
            // overwritten by the next receive.
            if (ret > 0) {
                long pts = Packet.byteArrayToLong_Little(frmInfoBuf, 8);
                boolean isKeyFrame = frmInfoBuf[2] == 1;
                byte onlineNum = frmInfoBuf[4];

                // Skipped frames are dropped, not buffered. continue goes straight to the next
                // receive without waiting.
                if (waitForKeyFrame && !isKeyFrame) {
                    continue;
                }

                byte[] data = new byte[ret];
                System.arraycopy(outBuf, 0, data, 0, ret);

                if (clientSession != null) {
                    for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                        TUTKP2P.TK_getClientListeners().get(i).receiveVideoInfo(clientSession.uid, clientSession.channel, data, pts, frameIdx[0], onlineNum, isKeyFrame);
                    }
                }
                if (deviceSession != null) {
                    for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                        TUTKP2P.TK_getDeviceListeners().get(i).receiveVideoInfo(deviceSession.sid, data, pts, frameIdx[0], onlineNum, isKeyFrame);
                    }
                }
            } else {
                // No frame is ready yet, so a 4 ms wait keeps the loop from spinning.
                if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                    synchronized (lock) {
                        try {
                            lock.wait(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ret == AVAPIs.AV_ER_BUFPARA_MAXSIZE_INSUFF) {
                    // The next call uses the larger buffer, for example 102400 bytes becomes
                    // 1024000.
                    outBuf = new byte[outBuf.length * 10];
                    P2PLogUtils.e("ThreadReceiveVideo", " AV_ER_BUFPARA_MAXSIZE_INSUFF ");
                    synchronized (lock) {
                        try {
                            lock.wait(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any other zero or negative result is logged and retried after 33 ms.
                    P2PLogUtils.e("ThreadReceiveVideo", " readSize error " + ret);
                    synchronized (lock) {
                        try {
                            lock.wait(33);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // This is skipped when the loop ended because avIndex went negative, since the index is
        // checked again here.
        if (clientSession != null && clientSession.avIndex >= 0) {
            clientSession.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(clientSession.avIndex));
            AVAPIs.avClientCleanVideoBuf(clientSession.avIndex);
        }

        P2PLogUtils.i("ThreadReceiveVideo", "===ThreadReceiveVideo exit===");
    }
}
