/*
 * Manages a client link to one device UID: a single IOTC session handle (sid) shared by
 * per-channel sessions, each running its own start, IO-control and status threads plus optional
 * audio and video threads. connect starts a ConnectThread and a SessionCheckThread once, then adds
 * a session for the channel. The ConnectThread obtains sid, while each session's AvStartThread
 * polls until sid is non-negative and then starts the AV client, storing avIndex. The start, stop
 * and data methods find the session by channel number. disconnect stops every session first, then
 * the two shared threads, and closes sid last.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

class P2PClient {

    /**
     * Per-channel state; channel and avIndex of -1 mean unassigned and not started, and every
     * thread field stays null until its start method creates it and again after its stop method.
     */
    class Session {
        public int channel = -1;
        public String password;
        public String uid;

        /**
         * Set only by AvStartThread when avNewClientStart returns a non-negative index;
         * isConnected reports it, and removeSession calls avClientStop only when it is
         * non-negative.
         */
        public int avIndex = -1;
        public SendIOCtrlThread sendIOCtrlThread;
        public ReceiveIOCtrlThread receiveIOCtrlThread;
        public StatusCheckThread statusCheckThread;
        public SendVideoThread sendVideoThread;
        public ReceiveVideoThread receiveVideoThread;
        public SendAudioThread sendAudioThread;
        public ReceiveAudioThread receiveAudioThread;
        public AvStartThread avStartThread;
        /**
         * Filled by queueIOCtrl and emptied by removeSession after the IO-control threads have
         * been joined.
         */
        public IOCtrlQueue ioCtrlQueue  = new IOCtrlQueue();
    }

    /**
     * IOTC session handle shared by all sessions, written by ConnectThread; -1 means none yet,
     * which keeps every AvStartThread waiting.
     */
    public int sid = -1;
    /**
     * Holds the ID from IOTC_Get_SessionID only while IOTC_Connect_ByUID_Parallel runs, so
     * stopConnect can abort that attempt; it is -1 at all other times.
     */
    public int sessionId = -1;
    public String deviceUid;
    /**
     * Sessions are looked up by linear scan, and addSession's duplicate check keeps at most one
     * entry per channel.
     */
    public List<Session> sessions = Collections.synchronizedList(new Vector<Session>());

    
    private SessionCheckThread monitorThread;
    private ConnectThread connectThread;

    /**
     * deviceUid is overwritten on each call, but a second call adds only a session, because the
     * connect and monitor threads already exist until disconnect nulls them.
     */
    protected void connect(String uid, final String password, int channel) {
        this.deviceUid = uid;

        if (connectThread == null) {
            connectThread = new ConnectThread();
            connectThread.start();
        }

        if (monitorThread == null) {
            monitorThread = new SessionCheckThread(this);
            monitorThread.start();
        }

        // Runs after deviceUid is set because the new session copies it.
        addSession(password, channel);
    }

    /**
     * Sessions are torn down first because AvStartThread.stopStart and avClientStop still need the
     * shared sid; IOTC_Session_Close on it comes last, after every channel has left.
     */
    protected void disconnect() {
        for (Session session : sessions) {
            removeSession(session);
        }
        // Needed because removeSession tears a session down but leaves it in the list.
        sessions.clear();

        // Both threads are told to stop before either is joined, so their shutdowns overlap; each
        // join waits at most 500 ms and is followed by interrupt.
        if (monitorThread != null) {
            monitorThread.terminate();
        }

        if (connectThread != null) {
            connectThread.stopConnect();
        }

        if (monitorThread != null) {
            try {
                monitorThread.join(500);
                monitorThread.interrupt();
            } catch (NullPointerException e) {
                P2PLogUtils.e("Client", e.toString());
            } catch (InterruptedException e) {
                P2PLogUtils.e("Client", e.toString());
            }
        }
        monitorThread = null;

        if (connectThread != null) {
            try {
                connectThread.join(500);
                connectThread.interrupt();
            } catch (NullPointerException e) {
                P2PLogUtils.e("Client", e.toString());
            } catch (InterruptedException e) {
                P2PLogUtils.e("Client", e.toString());
            }
        }
        connectThread = null;

        // Closed only after every session's avClientExit and avClientStop have used it; all three
        // connection fields are then reset, so a new connect starts fresh threads.
        if (sid >= 0) {
            IOTCAPIs.IOTC_Session_Close(sid);
            P2PLogUtils.i("Client", "disconnect 3 IOTC_Session_Close(nSID = " + sid + ")");
        }
        sid = -1;
        sessionId = -1;
        deviceUid = null;
    }

    /**
     * A second call for a channel that already has a session returns at once, ignoring the new
     * password.
     */
    protected void addSession(final String password, int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                return;
            }
        }
        Session session = new Session();
        session.uid = deviceUid;
        session.channel = channel;
        session.password = password;

        session.avStartThread = new AvStartThread(session);
        session.avStartThread.start();

        session.sendIOCtrlThread = new SendIOCtrlThread(session);
        session.sendIOCtrlThread.start();

        session.receiveIOCtrlThread = new ReceiveIOCtrlThread(session);
        session.receiveIOCtrlThread.start();

        session.statusCheckThread = new StatusCheckThread(session);
        session.statusCheckThread.start();


        // Added only after its threads are started, so channel lookups by other methods cannot
        // find it before then.
        sessions.add(session);
    }

    /**
     * Stops the optional media threads, signals the core threads, joins them, and only then stops
     * the AV client and clears the channel and index.
     */
    protected void removeSession(Session session) {
        // These lookups match on session.channel, so they must run before channel is set to -1
        // further down.
        stopListener(session.channel);
        stopSpeaking(session.channel);

        stopSendVideo(session.channel);
        stopReceiveVideo(session.channel);

        // stopStart calls avClientExit and wakes the polling wait, so the unbounded join below can
        // return even when sid never became valid.
        if (session.avStartThread != null) {
            session.avStartThread.stopStart();
        }

        // All three core threads are signalled before any join, so their shutdowns overlap instead
        // of running one after another.
        if (session.receiveIOCtrlThread != null) {
            session.receiveIOCtrlThread.shutdown();
        }

        if (session.sendIOCtrlThread != null) {
            session.sendIOCtrlThread.terminate();
        }
        if (session.statusCheckThread != null) {
            session.statusCheckThread.terminate();
        }

        if (session.avStartThread != null) {
            try {
                session.avStartThread.join();
            } catch (NullPointerException e) {
                P2PLogUtils.e("Client", e.toString());
            } catch (InterruptedException e) {
                P2PLogUtils.e("Client", e.toString());
            }
        }
        session.avStartThread = null;

        if (session.receiveIOCtrlThread != null) {
            try {
                session.receiveIOCtrlThread.join(500);
                session.receiveIOCtrlThread.interrupt();
            } catch (NullPointerException e) {
                P2PLogUtils.e("Client", e.toString());
            } catch (InterruptedException e) {
                P2PLogUtils.e("Client", e.toString());
            }
        }
        session.receiveIOCtrlThread = null;

        if (session.sendIOCtrlThread != null) {
            try {
                session.sendIOCtrlThread.join(500);
                session.sendIOCtrlThread.interrupt();
            } catch (NullPointerException e) {
                P2PLogUtils.e("Client", e.toString());
            } catch (InterruptedException e) {
                P2PLogUtils.e("Client", e.toString());
            }
        }
        session.sendIOCtrlThread = null;

        // Unlike the IO-control threads, this join has no timeout.
        if (session.statusCheckThread != null) {
            try {
                session.statusCheckThread.join();
            } catch (NullPointerException e) {
                P2PLogUtils.e("Client", e.toString());
            } catch (InterruptedException e) {
                P2PLogUtils.e("Client", e.toString());
            }
        }
        session.statusCheckThread = null;
        session.ioCtrlQueue.clear();


        // Called after every thread using avIndex has been joined; resetting channel and avIndex
        // afterwards makes isConnected false for this session.
        if (session.avIndex >= 0) {
            AVAPIs.avClientStop(session.avIndex);
            P2PLogUtils.i("Client", "disconnect 2 avClientStop(avIndex = " + session.avIndex + ")");
        }

        session.channel = -1;
        session.avIndex = -1;
    }

    // ***********************  SendVideo  **************************
    protected void startSendVideo(int channel) {
        // Only the first session with this channel is used, and a call while a send thread exists
        // does nothing, so repeated starts never create a second thread.
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.sendVideoThread == null) {
                    session.sendVideoThread = new SendVideoThread(session);
                    session.sendVideoThread.start();
                }
                break;
            }
        }
    }

    /**
     * Signals the thread, waits up to 500 ms and interrupts it; the field is cleared even when no
     * thread existed, which makes repeated stops harmless.
     */
    protected void stopSendVideo(int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.sendVideoThread != null) {
                    session.sendVideoThread.terminate();
                    try {
                        session.sendVideoThread.join(500);
                        session.sendVideoThread.interrupt();
                    } catch (NullPointerException e) {
                        P2PLogUtils.e("Client", e.toString());
                    } catch (InterruptedException e) {
                        P2PLogUtils.e("Client", e.toString());
                    }
                }
                session.sendVideoThread = null;
                break;
            }
        }
    }

    // ***********************  ReceiveVideo  **************************
    protected void startReceiveVideo(int channel, boolean waitForKeyFrame) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.receiveVideoThread == null) {
                    session.receiveVideoThread = new ReceiveVideoThread(session);
                    // Set before start so the thread reads the choice from its first frame.
                    session.receiveVideoThread.setWaitForKeyFrame(waitForKeyFrame);
                    session.receiveVideoThread.start();
                }
                break;
            }
        }
    }

    protected void stopReceiveVideo(int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.receiveVideoThread != null) {
                    session.receiveVideoThread.terminate();
                    try {
                        session.receiveVideoThread.join(500);
                        session.receiveVideoThread.interrupt();
                    } catch (NullPointerException e) {
                        P2PLogUtils.e("Client", e.toString());
                    } catch (InterruptedException e) {
                        P2PLogUtils.e("Client", e.toString());
                    }
                }
                session.receiveVideoThread = null;
                break;
            }
        }
    }

    // ***********************  Listener  **************************
    protected void startListener(int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.receiveAudioThread == null) {
                    session.receiveAudioThread = new ReceiveAudioThread(session);
                    session.receiveAudioThread.start();
                }
                break;
            }
        }
    }

    /**
     * This join has no timeout, unlike the 500 ms joins used for sending and receiving video.
     */
    protected void stopListener(int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.receiveAudioThread != null) {
                    session.receiveAudioThread.shutdown();
                    try {
                        session.receiveAudioThread.join();
                    } catch (NullPointerException e) {
                        P2PLogUtils.e("Client", e.toString());
                    } catch (InterruptedException e) {
                        P2PLogUtils.e("Client", e.toString());
                    }
                }
                session.receiveAudioThread = null;
                break;
            }
        }
    }

    // ***********************  Speaking  **************************
    protected void startSpeaking(int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.sendAudioThread == null) {
                    session.sendAudioThread = new SendAudioThread(session);
                    session.sendAudioThread.start();
                }
                break;
            }
        }
    }

    /**
     * This join has no timeout, like stopListener.
     */
    protected void stopSpeaking(int channel) {
        for (Session session : sessions) {
            if (session.channel == channel) {
                if (session.sendAudioThread != null) {
                    session.sendAudioThread.terminate();
                    try {
                        session.sendAudioThread.join();
                    } catch (NullPointerException e) {
                        P2PLogUtils.e("Client", e.toString());
                    } catch (InterruptedException e) {
                        P2PLogUtils.e("Client", e.toString());
                    }
                }
                session.sendAudioThread = null;
                break;
            }
        }
    }

    /**
     * If no session has this channel the command is silently dropped.
     */
    protected void queueIOCtrl(int channel, int type, byte[] data) {
        for (Session session : sessions) {
            if (channel != session.channel) {
                continue;
            }
            session.ioCtrlQueue.enqueue(type, data);
            break;
        }
    }

    /**
     * Audio goes to the session's sendAudioThread; if it has not been started, the data is
     * dropped.
     */
    protected void sendSpeakingData(int channel, byte[] data, int len, long ts) {
        for (Session session : sessions) {
            if (channel != session.channel) {
                continue;
            }
            if (session.sendAudioThread != null) {
                session.sendAudioThread.enqueueAudio(data, len, ts);
                break;
            }
        }
    }

    /**
     * Video frames go to the session's sendVideoThread; if it has not been started, the data is
     * dropped.
     */
    protected void sendVideoData(int channel, byte[] data, boolean isIframe, long ts) {
        for (Session session : sessions) {
            if (channel != session.channel) {
                continue;
            }
            if (session.sendVideoThread != null) {
                session.sendVideoThread.enqueueVideo(data, isIframe, ts);
                break;
            }
        }
    }

    /**
     * False both when no session has the channel and when its AvStartThread has not yet succeeded;
     * for example avIndex 0 gives true, -1 gives false.
     */
    protected boolean isConnected(int channel) {
        for (Session session : sessions) {
            if (channel != session.channel) {
                continue;
            }
            return session.avIndex >= 0;
        }
        return false;
    }

    /**
     * Runs one connection attempt per client lifetime; it does not retry after a failure.
     */
    private class ConnectThread extends Thread {

        /**
         * Acts only while the connect call is in progress, because sessionId is reset to -1 as
         * soon as that call returns.
         */
        public void stopConnect() {
            if (sessionId >= 0) {
                IOTCAPIs.IOTC_Connect_Stop_BySID(sessionId);
                P2PLogUtils.i("Client", "disconnect 4 IOTC_Connect_Stop_BySID(nGet_SID = " + sessionId + ")");
            }
        }

        @Override
        public void run() {
            P2PLogUtils.i("Client", "===ThreadConnect start=== mDeviceUID " + deviceUid);
            // Listener state 1 means the attempt is starting, 2 means it succeeded and 3 means it
            // failed; the second argument is the current sid.
            for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                TUTKP2P.TK_getClientListeners().get(i).receiveConnectInfo(deviceUid, sid, 1);
            }

            // A negative result goes to the else branch and ends the thread without trying to
            // connect.
            sessionId = IOTCAPIs.IOTC_Get_SessionID();
            if (sessionId >= 0) {
                // The result is stored in sid. It is the handle later passed to
                // avNewClientStart, avClientExit and IOTC_Session_Close.
                sid = IOTCAPIs.IOTC_Connect_ByUID_Parallel(deviceUid, sessionId);
                // Cleared right after the call returns so a later stopConnect does not stop an
                // attempt that has already finished.
                sessionId = -1;
                P2PLogUtils.i("Client", "IOTC_Connect_ByUID_Parallel == " + sid);

                if (sid >= 0) {
                    for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                        TUTKP2P.TK_getClientListeners().get(i).receiveConnectInfo(deviceUid, sid, 2);
                    }
                } else {
                    for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                        TUTKP2P.TK_getClientListeners().get(i).receiveConnectInfo(deviceUid, sid, 3);
                    }
                }
            } else {
                // No listener is told about this failure, and sid stays negative, so every
                // AvStartThread keeps polling.
                P2PLogUtils.e("Client", "===ThreadConnect exit=== IOTC_Get_SessionID " + sessionId);
                return;
            }
            P2PLogUtils.i("Client", "===ThreadConnect exit===");
        }
    }

    /**
     * Waits for the shared sid, then makes one avNewClientStart attempt for its session's channel
     * and records the resulting avIndex.
     */
    private class AvStartThread extends Thread {

        /**
         * Cleared by stopStart so the polling loop ends even when sid never becomes valid.
         */
        private boolean running = true;
        /**
         * Used only to let stopStart cut short the 100 ms wait in run.
         */
        private final Object lock = new Object();
        private Session session;

        public AvStartThread(Session session) {
            this.session = session;
        }

        /**
         * avClientExit is sent only when sid is valid; otherwise the thread is still polling and
         * the notify alone ends that wait.
         */
        public void stopStart() {
            this.running = false;
            if (sid >= 0) {
                AVAPIs.avClientExit(sid, session.channel);
                P2PLogUtils.i("Client", "disconnect 1 avClientExit(" + sid + ", " + session.channel + ")");
            }

            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            P2PLogUtils.i("Client", "===ThreadAVClientStart start===");

            // There is exactly one start attempt. The loop only repeats while sid is negative,
            // then breaks after the attempt whether it succeeded or not.
            while (running) {
                // Wait until the IOTC session has been established
                if (sid < 0) {
                    synchronized (lock) {
                        try {
                            lock.wait(100);
                        } catch (NullPointerException e) {
                            P2PLogUtils.e("Client", e.toString());
                        } catch (InterruptedException e) {
                            P2PLogUtils.e("Client", e.toString());
                        }
                    }
                    continue;
                }

                // Single-element arrays serve as out-parameters that avNewClientStart writes into;
                // they start at -1 so the log line shows -1 when nothing is written.
                int[] servType = new int[1];
                servType[0] = -1;
                int[] resend = new int[1];
                resend[0] = -1;
                int[] newClient = new int[1];
                newClient[0] = -1;

                // Same 1/2/3 state codes as the connect callbacks; here the second argument is -1
                // before the attempt and the returned value afterwards.
                for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                    TUTKP2P.TK_getClientListeners().get(i).receiveClientStartInfo(deviceUid, -1, 1);
                }

                int ret = AVAPIs.avNewClientStart(sid, "admin", session.password, 30, servType, session.channel, resend, newClient);
                P2PLogUtils.i("Client", "avNewClientStart( account = admin password = *** channel = " + session.channel + ") in mSID(" + sid + ") returns " + ret + " servType = " + servType[0] + " bResend = " + resend[0] + " bNewClient = " + newClient[0]);

                if (ret >= 0) {
                    // For example a return of 0 sets avIndex to 0 and listeners receive (uid, 0,
                    // 2); a return of -20 leaves avIndex at -1 and listeners receive (uid, -20,
                    // 3).
                    session.avIndex = ret;
                    for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                        TUTKP2P.TK_getClientListeners().get(i).receiveClientStartInfo(deviceUid, ret, 2);
                    }
                } else {
                    for (int i = 0; i < TUTKP2P.TK_getClientListeners().size(); i++) {
                        TUTKP2P.TK_getClientListeners().get(i).receiveClientStartInfo(deviceUid, ret, 3);
                    }
                }
                // Reached after the single attempt whatever its outcome, so a failed start is
                // never retried.
                break;
            }

            P2PLogUtils.i("Client", "===ThreadAVClientStart exit===");
        }
    }
}
