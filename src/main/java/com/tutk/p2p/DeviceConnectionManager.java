/*
 * Accepts incoming peer-to-peer clients on the device side and keeps one DeviceSession per IOTC
 * session id. A ListenThread blocks in IOTC_Listen, and each non-negative id it gets goes to
 * addSession, which starts an AvServerThread plus the IO control, session check and status check
 * threads for that client. The AvServerThread stores the avIndex from avNewServStart in the shared
 * DeviceSession, and threads such as ReceiveIOCtrlThread and ReceiveAudioThread wait for it to
 * become non-negative before using the channel. Media threads are started and stopped per sid
 * through the synchronized start and stop methods, and releaseSession tears everything down before
 * closing the IOTC session. Listen, online-check and AV server outcomes are reported to the device
 * listeners held by TUTKP2P.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.OnLineResultCBListener;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Every method that reads or changes sessions is synchronized on this instance. The lock is
 * reentrant, so releaseSession can call the per-sid stop methods while it already holds the lock.
 */
class DeviceConnectionManager {

    /**
     * Per-client state shared between the manager and the session's worker threads, which read sid
     * and avIndex from it. A null thread field means that thread is not running. The start methods
     * rely on this to refuse a second thread, and the stop and release code sets each field back
     * to null.
     */
    class DeviceSession{
        public int sid = -1; //从IOTC_Listen返回的，也是调用avServerThread时需要的参数, IOTC_Session_Close时，也是要用到这个参数
        /**
         * Passed to avNewServStart and avServExit. Sessions created by the listen loop always get
         * 0 here.
         */
        public int securityMode = -1;
        public int avIndex = -1;//从avServerThread返回的
        public AvServerThread avServerThread;
        public ReceiveIOCtrlThread receiveIOCtrlThread;
        public ReceiveAudioThread receiveAudioThread;
        public SendAudioThread speakingThread;
        public SendVideoThread sendVideoThread;
        public ReceiveVideoThread receiveVideoThread;
        public SendIOCtrlThread sendIOCtrlThread;
        public StatusCheckThread statusCheckThread;
        public SessionCheckThread sessionCheckThread;
        /**
         * Holds IO control commands queued by sendIOCtrl for this client. releaseSession clears
         * it, so nothing queued outlives the session.
         */
        public IOCtrlQueue ioCtrlQueue = new IOCtrlQueue();
    }

    /**
     * A synchronized list. Every method here that touches it is also synchronized on the manager,
     * so for-each iteration also runs under that lock.
     */
    private List<DeviceSession> sessions = Collections.synchronizedList(new Vector<DeviceSession>());
    /**
     * Null means not listening. startListening and stopListening set and clear it, and
     * checkDeviceOnline uses it to decide whether to query at all.
     */
    private ListenThread listenThread;

    /**
     * 开始监听
     */
    protected void startListening() {
        // Only one listen thread exists at a time, so a second call while listening does nothing.
        if (listenThread == null) {
            listenThread = new ListenThread();
            listenThread.start();
        }
    }

    /**
     * 停止监听
     */
    protected void stopListening() {
        if (listenThread != null) {
            // shutdown clears the loop flag and calls IOTC_Listen_Exit so that a thread blocked
            // inside IOTC_Listen returns. The join below then waits with no time limit for the
            // loop to end.
            listenThread.shutdown();
            try {
                listenThread.join();
            } catch (InterruptedException e) {
                P2PLogUtils.e("Device", e.toString());
            }
        }
        // Cleared even when the join was interrupted, so a later startListening always creates a
        // fresh thread.
        listenThread = null;
    }

    /**
     * 检测某个设备是否在线
     * @param uid
     * @param timeout
     */
    protected void checkDeviceOnline(final String uid, long timeout) {
        // With no active listen thread, no query is made and every device listener is told -1 for
        // this uid straight away.
        if (listenThread == null) {
            for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                TUTKP2P.TK_getDeviceListeners().get(i).receiveOnLineInfo(uid, -1);
            }
        }else {
            IOTCAPIs iotcAPIs = new IOTCAPIs();
            // The uid bytes go in as the query's user data. The callback turns them back with new
            // String(userData) to report which uid answered. The timeout is cast to int.
            IOTCAPIs.IOTC_Check_Device_On_Line(uid, (int) timeout, uid.getBytes(), iotcAPIs);
            iotcAPIs.setOnLineResultCBListener(new OnLineResultCBListener() {
                @Override
                public void onLineResultCB(int result, byte[] userData) {
                    for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                        TUTKP2P.TK_getDeviceListeners().get(i).receiveOnLineInfo(new String(userData), result);
                    }
                }
            });
        }
    }

    /**
     * 设备监听到客户端连接进来，当IOTC_Listen返回值>=0时，就会调这个方法
     * @param sid
     * @param securityMode
     */
    private synchronized void addSession(int sid, int securityMode) {
        // A sid already in the list is ignored, so a repeated listen result never starts a second
        // set of threads for the same client.
        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                return;
            }
        }

        DeviceSession session = new DeviceSession();
        session.sid = sid;
        session.securityMode = securityMode;
        // The threads start before the session joins the list. Because this method holds the
        // manager lock, no other manager method can see the session until the add below has run.
        // Each thread gets this same DeviceSession object, which is where AvServerThread later
        // writes avIndex.
        session.avServerThread = new AvServerThread(session);
        session.avServerThread.start();
        session.sessionCheckThread = new SessionCheckThread(session);
        session.sessionCheckThread.start();
        session.sendIOCtrlThread = new SendIOCtrlThread(session);
        session.sendIOCtrlThread.start();
        session.receiveIOCtrlThread = new ReceiveIOCtrlThread(session);
        session.receiveIOCtrlThread.start();
        session.statusCheckThread = new StatusCheckThread(session);
        session.statusCheckThread.start();
        sessions.add(session);
    }

    /**
     * 释放DeviceSession
     * @param session
     */
    private synchronized void releaseSession(DeviceSession session) {
        // Media threads are stopped first through the per-sid methods, which find the session by
        // sid. Both callers keep the session in the list until this method returns, so the lookup
        // succeeds. A media thread that was never started only produces an "already stop" log
        // line.
        stopSpeaking(session.sid);
        stopListener(session.sid);
        stopSendVideo(session.sid);
        stopReceiveVideo(session.sid);

        // All core threads are signalled before any is joined, so they wind down in parallel. The
        // five joins below then wait at most 500 ms each.
        if (session.sessionCheckThread != null) {
            session.sessionCheckThread.terminate();
        }
        if (session.avServerThread != null) {
            // shutdown stops the AV server if avIndex is already known, and otherwise calls
            // avServExit to abort a pending avNewServStart.
            session.avServerThread.shutdown();
        }
        if (session.sendIOCtrlThread != null) {
            session.sendIOCtrlThread.terminate();
        }
        if (session.receiveIOCtrlThread != null) {
            session.receiveIOCtrlThread.shutdown();
        }
        if (session.statusCheckThread != null) {
            session.statusCheckThread.terminate();
        }

        if (session.sessionCheckThread != null) {
            try {
                // A thread still alive after 500 ms is interrupted so that any wait it is blocked
                // in ends. Interrupting a finished thread has no effect. The field is set to null
                // either way.
                session.sessionCheckThread.join(500);
                session.sessionCheckThread.interrupt();
            } catch (InterruptedException e) {
                P2PLogUtils.e("Device", e.toString());
            }
        }
        session.sessionCheckThread = null;

        if (session.avServerThread != null) {
            try {
                session.avServerThread.join(500);
                session.avServerThread.interrupt();
            } catch (InterruptedException e) {
                P2PLogUtils.e("Device", e.toString());
            }
        }
        session.avServerThread = null;

        if (session.sendIOCtrlThread != null) {
            try {
                session.sendIOCtrlThread.join(500);
                session.sendIOCtrlThread.interrupt();
            } catch (InterruptedException e) {
                P2PLogUtils.e("Device", e.toString());
            }
        }
        session.sendIOCtrlThread = null;

        if (session.receiveIOCtrlThread != null) {
            try {
                session.receiveIOCtrlThread.join(500);
                session.receiveIOCtrlThread.interrupt();
            } catch (NullPointerException | InterruptedException e) {
                P2PLogUtils.e("Device", e.toString());
            }
        }
        session.receiveIOCtrlThread = null;

        if (session.statusCheckThread != null) {
            try {
                session.statusCheckThread.join(500);
                session.statusCheckThread.interrupt();
            } catch (NullPointerException | InterruptedException e) {
                P2PLogUtils.e("Device", e.toString());
            }
        }
        session.statusCheckThread = null;

        // Drops IO control commands that were queued but not yet sent.
        session.ioCtrlQueue.clear();

        // Only a non-negative sid is passed to IOTC_Session_Close.
        if (session.sid >= 0) {
            IOTCAPIs.IOTC_Session_Close(session.sid);
            P2PLogUtils.i("Device", "IOTC_Session_Close(nSID = "+ session.sid + ")");
        }
        // Resetting avIndex ends loops such as ReceiveAudioThread's, which run only while avIndex
        // is non-negative. It also makes isConnectedClient read false for this session object.
        session.avIndex = -1;

    }

    /**
     * 与该客户端断开连接
     * @param sid
     */
    protected synchronized void disconnectClient(int sid) {
        boolean flag = false;

        // The session is released while still listed and then removed. The break right after
        // remove keeps the for-each iterator from advancing over the changed list.
        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                releaseSession(session);
                sessions.remove(session);
                flag = true;
                break;
            }
        }

        // An unknown sid is only logged; nothing else changes.
        if (!flag) {
            P2PLogUtils.e("Device", " disConnectClient error ! not found this sid " + sid);
        }

    }

    /**
     * 断开跟所有的客户端的连接
     */
    protected synchronized void disconnectAll() {
        // Each session is released while still in the list, so the stop calls inside
        // releaseSession can find it by sid. The list is emptied only afterwards.
        for (DeviceSession session : sessions) {
            releaseSession(session);
        }
        sessions.clear();
    }

    /**
     * 开始发送视频
     * @param sid
     */
    protected synchronized void startSendVideo(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                // There is at most one send-video thread per session; a repeated start only logs.
                if (session.sendVideoThread == null) {
                    session.sendVideoThread = new SendVideoThread(session);
                    session.sendVideoThread.start();
                }else {
                    P2PLogUtils.e("Device", " startSendVideo error ! this sid " + sid + " has already start send video");
                }
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " startSendVideo error not found this sid " + sid);
        }

    }

    /**
     * 停止发送视频
     * @param sid
     */
    protected synchronized void stopSendVideo(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                if (session.sendVideoThread != null) {
                    // terminate signals the thread, and the join has no time limit, unlike the 500
                    // ms bound used for receive video.
                    session.sendVideoThread.terminate();
                    try {
                        session.sendVideoThread.join();
                    } catch (NullPointerException | InterruptedException e) {
                        P2PLogUtils.e("Device", e.toString());
                    }
                }else {
                    P2PLogUtils.e("Device", " stopSendVideo error ! this sid " + sid + " has already stop send video");
                }
                // Cleared even when no thread was running, so the next startSendVideo can create
                // one.
                session.sendVideoThread = null;
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " stopSendVideo error not found this sid " + sid);
        }
    }

    /**
     * 开始显示
     * @param sid
     * @param waitForKeyFrame
     */
    protected synchronized void startReceiveVideo(int sid, boolean waitForKeyFrame) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                // There is at most one receive-video thread per session; a repeated start only
                // logs.
                if (session.receiveVideoThread == null) {
                    session.receiveVideoThread = new ReceiveVideoThread(session);
                    // The IO control handler calls this with false.
                    session.receiveVideoThread.setWaitForKeyFrame(waitForKeyFrame);
                    session.receiveVideoThread.start();
                }else {
                    P2PLogUtils.e("Device", " startReceiveVideo error ! this sid " + sid +" has already start show");
                }
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " startReceiveVideo error not found this sid " + sid);
        }
    }

    /**
     * 停止显示
     * @param sid
     */
    protected synchronized void stopReceiveVideo(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                if (session.receiveVideoThread != null) {
                    // The thread is signalled, waited on for up to 500 ms, then interrupted, the
                    // same pattern releaseSession uses for its core threads.
                    session.receiveVideoThread.terminate();
                    try {
                        session.receiveVideoThread.join(500);
                        session.receiveVideoThread.interrupt();
                    } catch (NullPointerException | InterruptedException e) {
                        P2PLogUtils.e("Device", e.toString());
                    }
                }else {
                    P2PLogUtils.e("Device", " stopReceiveVideo error ! this sid " + sid +" has already stop show");
                }
                session.receiveVideoThread = null;
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " stopReceiveVideo error not found this sid " + sid);
        }
    }

    /**
     * 开始监听
     * @param sid
     */
    protected synchronized void startListener(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                // The listener here is a ReceiveAudioThread built on the device session, so it
                // receives audio sent by the client. There is one per session.
                if (session.receiveAudioThread == null) {
                    session.receiveAudioThread = new ReceiveAudioThread(session);
                    session.receiveAudioThread.start();
                }else {
                    P2PLogUtils.e("Device", " startListener error ! this sid " + sid + " has already start listener");
                }
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " startListener error not found this sid " + sid);
        }
    }

    /**
     * 停止监听
     * @param sid
     */
    protected synchronized void stopListener(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                if (session.receiveAudioThread != null) {
                    // shutdown only clears the flag and notifies the thread's lock. The join is
                    // bounded at 500 ms and followed by an interrupt.
                    session.receiveAudioThread.shutdown();
                    try {
                        session.receiveAudioThread.join(500);
                        session.receiveAudioThread.interrupt();
                    } catch (NullPointerException | InterruptedException e) {
                        P2PLogUtils.e("Device", e.toString());
                    }
                }else {
                    P2PLogUtils.e("Device", " stopListener error ! this sid " + sid + " has already stop listener");
                }
                session.receiveAudioThread = null;
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " stopListener error not found this sid " + sid);
        }
    }

    /**
     * 开始对讲
     * @param sid
     */
    protected synchronized void startSpeaking(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                if (session.speakingThread == null) {
                    // The SendAudioThread sends audio to this client. sendSpeakingData feeds it
                    // only while this field is set.
                    session.speakingThread = new SendAudioThread(session);
                    session.speakingThread.start();
                }else {
                    P2PLogUtils.e("Device", " startSpeaking error ! this sid " + sid + " has already start speaking");
                }
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " startSpeaking error not found this sid " + sid);
        }
    }

    /**
     * 停止对讲
     * @param sid
     */
    protected synchronized void stopSpeaking(int sid) {
        boolean flag = false;

        for (DeviceSession session : sessions) {
            if (session.sid == sid) {
                flag = true;
                if (session.speakingThread != null) {
                    // terminate is followed by a join with no time limit, as for send video.
                    session.speakingThread.terminate();
                    try {
                        session.speakingThread.join();
                    } catch (NullPointerException | InterruptedException e) {
                        P2PLogUtils.e("Device", e.toString());
                    }
                }else {
                    P2PLogUtils.e("Device", " stopSpeaking error ! this sid " + sid + " has already stop speaking");
                }
                session.speakingThread = null;
                break;
            }
        }

        if (!flag) {
            P2PLogUtils.e("Device", " stopSpeaking error not found this sid " + sid);
        }
    }

    /**
     * 向对端发送IO控制
     * @param sid
     * @param type
     * @param data
     */
    protected synchronized void sendIOCtrl(int sid, int type, byte[] data) {
        boolean find = false;

        for (DeviceSession session : sessions) {
            if (sid == session.sid) {
                find = true;
                // Only queues the command on the session's ioCtrlQueue. For an unknown sid the
                // command is dropped and an error is logged.
                session.ioCtrlQueue.enqueue(type, data);
                break;
            }
        }

        if (!find) {
            P2PLogUtils.e("Device", " sendIOCtrl error not found this sid " + sid);
        }
    }

    /**
     * 传递录音采集的数据
     * @param data
     */
    protected synchronized void sendSpeakingData(int sid, byte[] data, int length, long timestamp) {
        for (DeviceSession session : sessions) {
            // Data for an unknown sid, or for a session with no speaking thread, is dropped
            // without a log line, unlike the other per-sid methods.
            if (sid == session.sid && session.speakingThread != null) {
                session.speakingThread.enqueueAudio(data, length, timestamp);
                break;
            }
        }
    }

    /**
     * 传递视频数据
     * @param sid
     * @param videoBuf
     * @param isIFrame
     * @param timestamp
     */
    protected synchronized void sendVideoData(int sid, byte[] videoBuf, boolean isIFrame, long timestamp) {
        for (DeviceSession session : sessions) {
            // Follows the same rule as sendSpeakingData. Frames reach the session's
            // SendVideoThread only while one is running; otherwise they are dropped silently.
            if (sid == session.sid && session.sendVideoThread != null) {
                session.sendVideoThread.enqueueVideo(videoBuf, isIFrame, timestamp);
                break;
            }
        }
    }

    /**
     * 检测客户端是否已经连接(AvServerStart成功)
     * @param sid
     * @return
     */
    protected synchronized boolean isConnectedClient(int sid) {
        for (DeviceSession session : sessions) {
            if (sid == session.sid) {
                // True only after avNewServStart has returned a non-negative index and before
                // releaseSession resets it. A failed start leaves a negative value, so the result
                // is false.
                return session.avIndex >= 0;
            }
        }

        P2PLogUtils.e("Device", " isConnectedClient error not found this sid " + sid);
        return false;
    }

    /**
     * Loops on IOTC_Listen until shutdown. Every returned value, including negative error codes,
     * is reported to the device listeners, and only non-negative ones become sessions.
     */
    private class ListenThread extends Thread {

        private boolean running = true;
        private final Object lock = new Object();

        public void shutdown() {
            running = false;
            synchronized (lock) {
                lock.notify();
            }
            IOTCAPIs.IOTC_Listen_Exit();
        }

        @Override
        public void run() {
            super.run();

            P2PLogUtils.i("Device", "===ThreadListen startConnectClient===");

            while (running) {
                // A value returned after shutdown is still reported and, if non-negative, still
                // added before the loop re-checks running.
                int mSID = IOTCAPIs.IOTC_Listen(0);
                P2PLogUtils.i("Device", " IOTCAPIs.IOTC_Listen mSID " + mSID);

                // 通知设备端start listen结果
                for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                    TUTKP2P.TK_getDeviceListeners().get(i).receiveIOTCListenInfo(mSID);
                }

                //判断SessionID是否有效
                if (mSID >= 0) {
                    addSession(mSID, 0);
                }
            }

            P2PLogUtils.i("Device", "===ThreadListen exit===");

        }

    }

    /**
     * AvServerThread是用来客户端连接进来并通过一系列的认证之后，同意该客户端请求的线程
     */
    private class AvServerThread extends Thread {

        private boolean running = true;
        private final Object lock = new Object();
        private DeviceSession deviceSession;

        public AvServerThread(DeviceSession session) {
            deviceSession = session;
        }

        public void shutdown() {
            running = false;
            synchronized (lock) {
                lock.notify();
            }
            // Which call ends the server depends on progress. With a valid avIndex the running
            // server is stopped. Otherwise avServExit is called with the sid and security mode to
            // break out of a start still in progress.
            if (deviceSession.avIndex >= 0) {
                AVAPIs.avServStop(deviceSession.avIndex);
                P2PLogUtils.i("Device", "===ThreadAVServerStart avServStop===");
            }else {
                AVAPIs.avServExit(deviceSession.sid, deviceSession.securityMode);
                P2PLogUtils.i("Device", "===ThreadAVServerStart avServExit===");
            }

        }

        @Override
        public void run() {
            super.run();

            P2PLogUtils.i("Device", "===ThreadAVServerStart startConnectClient===");

            // The one-element arrays act as out-parameters for avNewServStart. Both start at -1,
            // and only resend[0] is logged.
            int[] resend = new int[1];
            resend[0] = -1;
            int[] resend_size = new int[1];
            resend_size[0] = -1;

            int avIndex = AVAPIs.avNewServStart(deviceSession.sid, "admin", "PASSWORD_PLACEHOLDER", 60, 0, deviceSession.securityMode, resend, resend_size);
            P2PLogUtils.i("Device", "===avNewServStart avIndex === " + avIndex + " " + "bResend = " + resend[0]);
            // Stored even when negative. Threads waiting for avIndex >= 0 then keep polling until
            // they are shut down.
            deviceSession.avIndex = avIndex;
            if (avIndex >= 0) {
                AVAPIs.avServSetResendSize(avIndex, 128);
                for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                    // On success, listeners receive status 2 with the new avIndex. On failure they
                    // receive status 3 with the negative result.
                    TUTKP2P.TK_getDeviceListeners().get(i).receiveAvServerStart(deviceSession.sid, avIndex, 2);
                }
            }else {
                for (int i = 0; i < TUTKP2P.TK_getDeviceListeners().size(); i++) {
                    TUTKP2P.TK_getDeviceListeners().get(i).receiveAvServerStart(deviceSession.sid, avIndex, 3);
                }
            }

            P2PLogUtils.i("Device", "===ThreadAVServerStart exit===");

        }

    }

}
