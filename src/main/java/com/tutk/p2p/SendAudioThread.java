/*
 * Sends queued audio frames over one AV channel. Producers call enqueueAudio, which appends to
 * audioQueue under the thread object's monitor. run waits for a valid avIndex and, on the client
 * side, enqueues a speaker-start IO control. It then takes frames one at a time and passes each to
 * avSendAudioData with a header built from its timestamp. An empty queue is re-checked every 33 ms
 * on lock. Remote timeout, remote close and invalid-session results stop the thread. On exit the
 * client side enqueues a speaker-stop and the queue is emptied.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.obj.AudioDataInfo;
import com.tutk.p2p.utils.AVIOCTRLDEFs;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.ArrayList;

class SendAudioThread extends Thread {
    private boolean running = true;
    private final Object lock = new Object();

    private P2PClient.Session clientSession;
    private DeviceConnectionManager.DeviceSession deviceSession;
    /**
     * Changed only under this thread's monitor, in enqueueAudio, terminate and the removal in run.
     * run checks emptiness without the monitor.
     */
    private volatile ArrayList<AudioDataInfo> audioQueue = new ArrayList<>();


    public SendAudioThread(P2PClient.Session clientSession) {
        this.clientSession = clientSession;
    }

    public SendAudioThread(DeviceConnectionManager.DeviceSession deviceSession) {
        this.deviceSession = deviceSession;
    }

    private int getAvIndex() {
        return clientSession == null ? deviceSession.avIndex : clientSession.avIndex;
    }

    /**
     * Clearing the queue discards audio that has not been sent yet. enqueueAudio refuses new
     * frames once running is false.
     */
    public void terminate() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
        synchronized (this) {
            audioQueue.clear();
        }
    }

    public void run() {
        super.run();

        P2PLogUtils.i("ThreadSendAudio", "===ThreadSendAudio start===");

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
            clientSession.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(clientSession.avIndex));
        }

        while (running) {
            // This unlocked check only chooses between sending and sleeping. The removal below
            // checks again under the monitor.
            if (!audioQueue.isEmpty()) {
                AudioDataInfo data;
                synchronized (this) {
                    // terminate may have emptied the queue since the check above.
                    data = audioQueue.isEmpty() ? null : audioQueue.remove(0);
                }
                if (data == null) {
                    continue;
                }

                // Only the timestamp is filled in this header; every other field is zero.
                byte outBuf[] = AVIOCTRLDEFs.SFrameInfo.parseContent((byte) 0,
                        (byte) 0, (byte) 0, (byte) 0, data.timeStamp);

                // Sends data.size bytes from the array the producer passed to enqueueAudio, which
                // stored it without copying.
                int result = AVAPIs.avSendAudioData(getAvIndex(), data.mDataBytes, data.size, outBuf, outBuf.length);

                // Results -20016, -20015 and -20014 end the loop through terminate, which also
                // drops the rest of the queue. For -20006 and other negatives except -20000 the
                // frame is logged and dropped. Zero and positive results pass silently.
                if (result == -20016) {
                    P2PLogUtils.e("ThreadSendAudio", "===ThreadSendAudio exit by avSendFrameData AV_ER_REMOTE_TIMEOUT_DISCONNECT ===");
                    terminate();
                } else if (result == -20015) {
                    P2PLogUtils.e("ThreadSendAudio", "===ThreadSendAudio exit by avSendFrameData AV_ER_SESSION_CLOSE_BY_REMOTE ===");
                    terminate();
                } else if (result == -14) {
                    P2PLogUtils.e("ThreadSendAudio", "===ThreadSendAudio exit by avSendFrameData IOTC_ER_INVALID_SID ===");
                    terminate();
                } else if (result == -20006) {
                    P2PLogUtils.e("ThreadSendAudio", "===ThreadSendAudio error by avSendFrameData AV_ER_EXCEED_MAX_SIZE ===");
                } else if (result < 0 && result != -20000) {
                    P2PLogUtils.e("ThreadSendAudio", "===ThreadSendAudio avSendFrameData undefine error result === " + result + " checkAvIndex = " + getAvIndex());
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
            clientSession.ioCtrlQueue.enqueue(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP,
                    AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(clientSession.avIndex));
        }

        audioQueue.clear();

        P2PLogUtils.i("ThreadSendAudio", "===ThreadSendAudio exit===");
    }

    /**
     * Discards the frame while the channel is not up yet or the thread is stopping, so audio
     * captured before connecting is never queued.
     */
    protected synchronized void enqueueAudio(byte data[], int size, long timestamp) {
        if (!running || getAvIndex() < 0) {
            return;
        }

        AudioDataInfo info = new AudioDataInfo();
        info.mDataBytes = data;
        info.size = size;
        info.timeStamp = timestamp;
        audioQueue.add(info);
    }

}
