/*
 * Sends queued video frames over one AV channel, starting only at a key frame. enqueueVideo
 * appends frames under the thread's monitor and tags key frames with flag 1. run waits for a valid
 * avIndex and, on the client side, enqueues a client-start IO control. It sends each frame with
 * avSendFrameData and a header carrying the flag, the avIndex as a byte and the timestamp. An
 * oversize result resets the send buffer and makes the thread wait for the next key frame. Remote
 * timeout, remote close and invalid-session results stop the thread; on exit the client side
 * enqueues a stop command and the queue is emptied.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.obj.VideoDataInfo;
import com.tutk.p2p.utils.AVIOCTRLDEFs;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.ArrayList;

class SendVideoThread extends Thread {

    private boolean running = true;

    private final Object lock = new Object();
    private P2PClient.Session clientSession;
    private DeviceConnectionManager.DeviceSession deviceSession;
    /**
     * Changed only under this thread's monitor. run checks emptiness without it and checks again
     * before removing.
     */
    private volatile ArrayList<VideoDataInfo> videoQueue = new ArrayList<>();

    public SendVideoThread(P2PClient.Session clientSession) {
        this.clientSession = clientSession;
    }

    public SendVideoThread(DeviceConnectionManager.DeviceSession deviceSession) {
        this.deviceSession = deviceSession;
    }

    public void terminate() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
        synchronized (this) {
            videoQueue.clear();
        }
    }

    private int getAvIndex() {
        return clientSession == null ? deviceSession.avIndex : clientSession.avIndex;
    }

    public void run() {
        super.run();

        P2PLogUtils.i("ThreadSendVideo", "===ThreadSendVideo start===");

        while (running && getAvIndex() < 0) {
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (running && clientSession != null && clientSession.avIndex >= 0) {
            clientSession.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START_CLIENT,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(clientSession.avIndex));
        }

        boolean startSendFlag = true; //发送视频帧的起始标识，必须从一帧关键帧开始发
        while (running) {
            if (!videoQueue.isEmpty()) {
                VideoDataInfo dataInfo;
                synchronized (this) {
                    // terminate may have emptied the queue since the check above.
                    dataInfo = videoQueue.isEmpty() ? null : videoQueue.remove(0);
                }

                if (dataInfo == null) {
                    continue;
                }

                if (startSendFlag && dataInfo.flag != 1) {
                    continue;
                }

                startSendFlag = false;

                // The header carries the key flag set by enqueueVideo and the avIndex cast to a
                // byte. The whole mDataBytes array is sent.
                byte outBuf[] = AVIOCTRLDEFs.SFrameInfo.parseContent((byte) 0,
                        dataInfo.flag, (byte) getAvIndex(), (byte) 0, dataInfo.timeStamp);
                int result = AVAPIs.avSendFrameData(getAvIndex(), dataInfo.mDataBytes, dataInfo.mDataBytes.length, outBuf, outBuf.length);

                // Results -20016, -20015 and -20014 end the loop through terminate, which also
                // discards the frames still queued.
                if (result == -20016) {
                    P2PLogUtils.e("ThreadSendVideo", "===ThreadSendVideo exit by avSendFrameData AV_ER_REMOTE_TIMEOUT_DISCONNECT ===");
                    terminate();
                } else if (result == -20015) {
                    P2PLogUtils.e("ThreadSendVideo", "===ThreadSendVideo exit by avSendFrameData AV_ER_SESSION_CLOSE_BY_REMOTE ===");
                    terminate();
                } else if (result == -14) {
                    P2PLogUtils.e("ThreadSendVideo", "===ThreadSendVideo exit by avSendFrameData IOTC_ER_INVALID_SID ===");
                    terminate();
                } else if (result == -20006) {
                    // After a frame that was too large, the send buffer is reset and sending
                    // resumes only from the next key frame.
                    startSendFlag = true;
                    AVAPIs.avServResetBuffer(getAvIndex(), 0, 0);
                    P2PLogUtils.e("ThreadSendVideo", "===ThreadSendVideo error by avSendFrameData AV_ER_EXCEED_MAX_SIZE ===");
                } else if (result < 0) {
                    P2PLogUtils.e("ThreadSendVideo", "===ThreadSendVideo avSendFrameData undefine error result === " + result + " checkAvIndex = " + getAvIndex());
                }
            } else {
                synchronized (lock) {
                    try {
                        lock.wait(33);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (clientSession != null && clientSession.avIndex >= 0) {
            clientSession.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP_CLIENT,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(clientSession.avIndex));
        }

        videoQueue.clear();

        P2PLogUtils.i("ThreadSendVideo", "===ThreadSendVideo exit===");
    }

    /**
     * Frames that arrive before the channel is up or after terminate are discarded. nale is stored
     * without copying.
     */
    protected synchronized void enqueueVideo(byte nale[], boolean iskey, long timeStamp) {
        if (!running || getAvIndex() < 0) {
            return;
        }
        VideoDataInfo info = new VideoDataInfo();
        info.mDataBytes = nale;
        info.flag = (byte) (iskey ? 1 : 0);
        info.timeStamp = timeStamp;
        videoQueue.add(info);
    }

}
