// Stand-in for the TUTK IOTC native library (the JNI wrapper com.tutk.IOTC.IOTCAPIs). It is not the
// vendor's code: an in-JVM transport written from the callers in com.tutk.p2p. A device logs in by
// UID and listens, a client connects by UID, and both ends of a link share the state kept here.
// A thread group stands for one process: IOTC_Initialize2, the device login, IOTC_Listen and
// IOTC_Listen_Exit act on the calling thread's group, so an app and a robot can run in one JVM.
package com.tutk.IOTC;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IOTCAPIs {

    static final int IOTC_ER_ALREADY_INITIALIZED = -3;
    static final int IOTC_ER_NOT_INITIALIZED = -12;
    static final int IOTC_ER_TIMEOUT = -13;
    static final int IOTC_ER_INVALID_SID = -14;
    static final int IOTC_ER_MAX_SESSION = -18;
    static final int IOTC_ER_SESSION_CLOSE_BY_REMOTE = -22;
    static final int IOTC_ER_REMOTE_TIMEOUT_DISCONNECT = -23;
    static final int IOTC_ER_EXIT_LISTEN = -39;
    static final int IOTC_ER_NOT_LOGGED_IN = -40;
    static final int IOTC_ER_UID_IN_USE = -48;
    static final int IOTC_ER_CONNECT_STOPPED = -50;
    static final int IOTC_ER_DEVICE_OFFLINE = -90;

    static final Object LOCK = new Object();
    static final Map<ThreadGroup, Host> sHosts = new HashMap<>();
    static final Map<String, Device> sDevices = new HashMap<>();
    static final Map<Integer, Session> sSessions = new HashMap<>();
    static int sNextSid = 0;

    /** One process: its init state, its settings and the device it logged in as. */
    static class Host {
        boolean iotcInit, avInit;
        int maxSessions = 16, maxChannels, aliveSec = 10;
        Device device;
    }

    static class Device {
        final String uid;
        final Host host;
        final ArrayDeque<Session> pending = new ArrayDeque<>();
        boolean exitListen, removed;

        Device(String uid, Host host) {
            this.uid = uid;
            this.host = host;
        }
    }

    /** One end of a link. The peer keeps a reference, so it sees this end close. */
    static class Session {
        final int sid;
        final Host host;
        Session peer;
        boolean accepted, stopped, closed, vanished;
        long closedAt;
        final List<Integer> servExit = new ArrayList<>(), clientExit = new ArrayList<>();

        Session(Host host) {
            this.sid = sNextSid++;
            this.host = host;
            sSessions.put(sid, this);
        }
    }

    static Host host() {
        ThreadGroup g = Thread.currentThread().getThreadGroup();
        Host h = sHosts.get(g);
        if (h == null) {
            h = new Host();
            sHosts.put(g, h);
        }
        return h;
    }

    static String key(String uid) {
        return uid.toUpperCase(Locale.US);
    }

    /** 0 while both ends are open; else the code the caller on this end gets. */
    static int sessionState(Session s) {
        if (s == null || s.closed) {
            return IOTC_ER_INVALID_SID;
        }
        Session p = s.peer;
        if (p != null && p.closed) {
            if (!p.vanished) {
                return IOTC_ER_SESSION_CLOSE_BY_REMOTE;
            }
            // a peer that went away without closing is noticed once the alive timeout has passed
            if (System.currentTimeMillis() - p.closedAt >= s.host.aliveSec * 1000L) {
                return IOTC_ER_REMOTE_TIMEOUT_DISCONNECT;
            }
        }
        return 0;
    }

    static void close(Session s, boolean vanished) {
        s.closed = true;
        s.vanished = vanished;
        s.closedAt = System.currentTimeMillis();
        sSessions.remove(s.sid);
        AVAPIs.dropChannels(s);
        LOCK.notifyAll();
    }

    static boolean await(long deadline) {
        try {
            if (deadline == 0) {
                LOCK.wait();
            } else {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                LOCK.wait(left);
            }
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private volatile OnLineResultCBListener mOnLineListener;

    public IOTCAPIs() {
    }

    public void setOnLineResultCBListener(OnLineResultCBListener listener) {
        synchronized (LOCK) {
            mOnLineListener = listener;
            LOCK.notifyAll();
        }
    }

    /**
     * Answers on its own thread through the owner's listener: 1 when the UID is logged in, else
     * IOTC_ER_DEVICE_OFFLINE. The answer waits at most timeoutMs for a listener to be set.
     */
    public static int IOTC_Check_Device_On_Line(String uid, final int timeoutMs, final byte[] userData, final IOTCAPIs owner) {
        final int result;
        synchronized (LOCK) {
            result = sDevices.containsKey(key(uid)) ? 1 : IOTC_ER_DEVICE_OFFLINE;
        }
        new Thread() {
            @Override
            public void run() {
                OnLineResultCBListener l;
                synchronized (LOCK) {
                    long deadline = System.currentTimeMillis() + Math.max(timeoutMs, 1);
                    while (owner.mOnLineListener == null && await(deadline)) {
                    }
                    l = owner.mOnLineListener;
                }
                if (l != null) {
                    l.onLineResultCB(result, userData);
                }
            }
        }.start();
        return 0;
    }

    public static void IOTC_Setup_Session_Alive_Timeout(int sec) {
        synchronized (LOCK) {
            host().aliveSec = sec;
        }
    }

    public static void IOTC_Set_Max_Session_Number(int n) {
        synchronized (LOCK) {
            host().maxSessions = n;
        }
    }

    /** The UDP port means nothing in one JVM. */
    public static int IOTC_Initialize2(int udpPort) {
        synchronized (LOCK) {
            Host h = host();
            if (h.iotcInit) {
                return IOTC_ER_ALREADY_INITIALIZED;
            }
            h.iotcInit = true;
            return 0;
        }
    }

    /** Every session of this process ends as if the process went away, and its login is gone. */
    public static int IOTC_DeInitialize() {
        synchronized (LOCK) {
            Host h = host();
            if (!h.iotcInit) {
                return IOTC_ER_NOT_INITIALIZED;
            }
            for (Session s : new ArrayList<>(sSessions.values())) {
                if (s.host == h) {
                    close(s, true);
                }
            }
            if (h.device != null) {
                h.device.removed = true;
                sDevices.remove(h.device.uid);
                h.device = null;
            }
            h.iotcInit = false;
            LOCK.notifyAll();
            return 0;
        }
    }

    public static void IOTC_Get_Version(int[] version) {
        // A fixed number in this stub, where the native TUTK library reports the version of its
        // own build.
        version[0] = 0x01000000;
    }

    /** The name and password are not checked. A process is one device: a new UID replaces its old one. */
    public static int IOTC_Device_Login(String uid, String name, String password) {
        synchronized (LOCK) {
            Host h = host();
            if (!h.iotcInit) {
                return IOTC_ER_NOT_INITIALIZED;
            }
            String k = key(uid);
            Device d = sDevices.get(k);
            if (d != null && d.host != h) {
                return IOTC_ER_UID_IN_USE;
            }
            if (h.device != null && h.device != d) {
                h.device.removed = true;
                sDevices.remove(h.device.uid);
            }
            if (d == null) {
                d = new Device(k, h);
                sDevices.put(k, d);
            }
            d.exitListen = false;
            h.device = d;
            LOCK.notifyAll();
            return 0;
        }
    }

    /** Blocks until a client connects (timeoutMs 0 waits for ever) or IOTC_Listen_Exit is called. */
    public static int IOTC_Listen(int timeoutMs) {
        synchronized (LOCK) {
            Host h = host();
            if (!h.iotcInit) {
                return IOTC_ER_NOT_INITIALIZED;
            }
            Device d = h.device;
            if (d == null) {
                return IOTC_ER_NOT_LOGGED_IN;
            }
            long deadline = timeoutMs > 0 ? System.currentTimeMillis() + timeoutMs : 0;
            while (true) {
                if (d.exitListen) {
                    return IOTC_ER_EXIT_LISTEN;
                }
                if (d.removed) {
                    return IOTC_ER_NOT_LOGGED_IN;
                }
                Session s = d.pending.poll();
                if (s != null) {
                    if (s.peer.closed || s.peer.stopped) {
                        close(s, false);
                        continue;
                    }
                    s.accepted = true;
                    LOCK.notifyAll();
                    return s.sid;
                }
                if (!await(deadline)) {
                    return IOTC_ER_TIMEOUT;
                }
            }
        }
    }

    /** Releases a pending IOTC_Listen of this process, and any later one until the next login. */
    public static void IOTC_Listen_Exit() {
        synchronized (LOCK) {
            Device d = host().device;
            if (d != null) {
                d.exitListen = true;
                LOCK.notifyAll();
            }
        }
    }

    public static void IOTC_Session_Close(int sid) {
        synchronized (LOCK) {
            Session s = sSessions.get(sid);
            if (s != null) {
                close(s, false);
            }
        }
    }

    /** 0 while both ends are open, -22 when the peer closed, -23 when it went away, -14 for a closed or unknown SID. */
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        synchronized (LOCK) {
            return sessionState(sSessions.get(sid));
        }
    }

    public static int IOTC_Get_SessionID() {
        synchronized (LOCK) {
            Host h = host();
            if (!h.iotcInit) {
                return IOTC_ER_NOT_INITIALIZED;
            }
            int open = 0;
            for (Session s : sSessions.values()) {
                if (s.host == h) {
                    open++;
                }
            }
            if (open >= h.maxSessions) {
                return IOTC_ER_MAX_SESSION;
            }
            return new Session(h).sid;
        }
    }

    /**
     * Blocks until the device with this UID accepts the link in IOTC_Listen, and returns sid. An
     * offline UID fails at once; IOTC_Connect_Stop_BySID releases a pending connect.
     */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        synchronized (LOCK) {
            Session s = sSessions.get(sid);
            if (s == null || s.peer != null) {
                return IOTC_ER_INVALID_SID;
            }
            Device d = sDevices.get(key(uid));
            if (d == null) {
                close(s, false);
                return IOTC_ER_DEVICE_OFFLINE;
            }
            Session server = new Session(d.host);
            server.peer = s;
            s.peer = server;
            d.pending.add(server);
            LOCK.notifyAll();
            while (!server.accepted) {
                int err = s.closed ? IOTC_ER_INVALID_SID : s.stopped || Thread.currentThread().isInterrupted()
                        ? IOTC_ER_CONNECT_STOPPED : d.removed ? IOTC_ER_DEVICE_OFFLINE : 0;
                if (err != 0) {
                    d.pending.remove(server);
                    close(server, false);
                    if (!s.closed) {
                        close(s, false);
                    }
                    return err;
                }
                await(0);
            }
            return sid;
        }
    }

    public static void IOTC_Connect_Stop_BySID(int sid) {
        synchronized (LOCK) {
            Session s = sSessions.get(sid);
            if (s != null) {
                s.stopped = true;
                LOCK.notifyAll();
            }
        }
    }
}
