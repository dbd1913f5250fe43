// Stand-in for the TUTK AV native library (the JNI wrapper com.tutk.IOTC.AVAPIs). It is not the
// vendor's code: AV channels over the in-JVM links of IOTCAPIs, written from the callers in
// com.tutk.p2p. avNewServStart and avNewClientStart meet on the two ends of a link and a channel
// number; after that IO controls, video and audio frames go to the peer's queues in order, each
// video and audio frame numbered per channel and its frame info passed through unchanged.
package com.tutk.IOTC;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.tutk.IOTC.IOTCAPIs.LOCK;

public class AVAPIs {

    public static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    public static final int AV_ER_DATA_NOREADY = -20012;
    static final int AV_ER_EXCEED_MAX_CHANNEL = -20002;
    static final int AV_ER_INVALID_SID = -20010;
    static final int AV_ER_TIMEOUT = -20011;
    static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    static final int AV_ER_SERVER_EXIT = -20017;
    static final int AV_ER_CLIENT_EXIT = -20018;
    static final int AV_ER_NOT_INITIALIZED = -20019;

    static class Frame {
        final int type, number;
        final byte[] data, info;
        final long sentAt = System.currentTimeMillis();

        Frame(int type, byte[] data, byte[] info, int number) {
            this.type = type;
            this.data = data;
            this.info = info;
            this.number = number;
        }
    }

    /** One end of an AV channel; its queues hold what the peer sent and this end has not read. */
    static class Channel {
        final int avIndex;
        final IOTCAPIs.Session session;
        final int channel;
        Channel peer;
        boolean stopped;
        int videoNumber, audioNumber;
        final ArrayDeque<Frame> ioCtrl = new ArrayDeque<>(), video = new ArrayDeque<>(), audio = new ArrayDeque<>();

        Channel(IOTCAPIs.Session session, int channel) {
            this.avIndex = sNextAvIndex++;
            this.session = session;
            this.channel = channel;
            sChannels.put(avIndex, this);
        }
    }

    /** A pending avNewServStart or avNewClientStart. */
    static class Start {
        final IOTCAPIs.Session session;
        final int channel;
        final boolean server;
        Channel result;

        Start(IOTCAPIs.Session session, int channel, boolean server) {
            this.session = session;
            this.channel = channel;
            this.server = server;
        }
    }

    static final Map<Integer, Channel> sChannels = new HashMap<>();
    static final List<Start> sStarts = new ArrayList<>();
    static int sNextAvIndex = 0;

    /** Called with LOCK held when a session closes: its channels stay known until both ends closed, so callers get -14. */
    static void dropChannels(IOTCAPIs.Session s) {
        Iterator<Channel> it = sChannels.values().iterator();
        while (it.hasNext()) {
            Channel c = it.next();
            if (c.session.closed && c.peer.session.closed) {
                it.remove();
            }
        }
    }

    /** 0 while this end is open, else the code the caller gets. */
    static int ownState(Channel c) {
        if (c == null) {
            return AV_ER_INVALID_SID;
        }
        return c.session.closed ? IOTCAPIs.IOTC_ER_INVALID_SID : c.stopped ? AV_ER_INVALID_SID : 0;
    }

    /** 0 while this end and its peer are open, else the code the caller gets. */
    static int state(Channel c) {
        int s = ownState(c);
        if (s < 0) {
            return s;
        }
        s = IOTCAPIs.sessionState(c.session);
        if (s == IOTCAPIs.IOTC_ER_REMOTE_TIMEOUT_DISCONNECT) {
            return AV_ER_REMOTE_TIMEOUT_DISCONNECT;
        }
        if (s < 0 || c.peer.stopped) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        return 0;
    }

    private static int start(int sid, int channel, boolean server, int timeoutSec) {
        synchronized (LOCK) {
            IOTCAPIs.Session s = IOTCAPIs.sSessions.get(sid);
            if (s == null || s.closed) {
                return IOTCAPIs.IOTC_ER_INVALID_SID;
            }
            if (!s.host.avInit) {
                return AV_ER_NOT_INITIALIZED;
            }
            int open = 0;
            for (Channel c : sChannels.values()) {
                if (c.session.host == s.host && ownState(c) == 0) {
                    open++;
                }
            }
            if (open >= s.host.maxChannels) {
                return AV_ER_EXCEED_MAX_CHANNEL;
            }
            if ((server ? s.servExit : s.clientExit).contains(channel)) {
                return server ? AV_ER_SERVER_EXIT : AV_ER_CLIENT_EXIT;
            }
            Start me = new Start(s, channel, server);
            for (Start other : sStarts) {
                if (other.session == s.peer && other.channel == channel && other.server != server) {
                    sStarts.remove(other);
                    me.result = new Channel(s, channel);
                    other.result = new Channel(other.session, channel);
                    me.result.peer = other.result;
                    other.result.peer = me.result;
                    LOCK.notifyAll();
                    return me.result.avIndex;
                }
            }
            sStarts.add(me);
            long deadline = System.currentTimeMillis() + timeoutSec * 1000L;
            while (me.result == null) {
                int err = (server ? s.servExit : s.clientExit).contains(channel)
                        ? (server ? AV_ER_SERVER_EXIT : AV_ER_CLIENT_EXIT) : s.closed ? IOTCAPIs.IOTC_ER_INVALID_SID
                        : IOTCAPIs.sessionState(s) < 0 ? AV_ER_SESSION_CLOSE_BY_REMOTE : 0;
                if (err == 0 && !IOTCAPIs.await(deadline)) {
                    err = AV_ER_TIMEOUT;
                }
                if (err != 0 && me.result == null) {
                    sStarts.remove(me);
                    return err;
                }
            }
            return me.result.avIndex;
        }
    }

    private static void exit(int sid, int channel, boolean server) {
        synchronized (LOCK) {
            IOTCAPIs.Session s = IOTCAPIs.sSessions.get(sid);
            if (s != null) {
                (server ? s.servExit : s.clientExit).add(channel);
                LOCK.notifyAll();
            }
        }
    }

    private static void stop(int avIndex) {
        synchronized (LOCK) {
            Channel c = sChannels.remove(avIndex);
            if (c != null) {
                c.stopped = true;
                LOCK.notifyAll();
            }
        }
    }

    private static int send(int avIndex, int kind, int type, byte[] data, int len, byte[] info, int infoLen) {
        synchronized (LOCK) {
            Channel c = sChannels.get(avIndex);
            int st = state(c);
            if (st < 0) {
                return st;
            }
            byte[] i = info == null ? null : Arrays.copyOf(info, infoLen);
            Channel p = c.peer;
            if (kind == 0) {
                p.ioCtrl.add(new Frame(type, Arrays.copyOf(data, len), null, 0));
            } else if (kind == 1) {
                p.video.add(new Frame(0, Arrays.copyOf(data, len), i, c.videoNumber++));
            } else {
                p.audio.add(new Frame(0, Arrays.copyOf(data, len), i, c.audioNumber++));
            }
            LOCK.notifyAll();
            return 0;
        }
    }

    /**
     * Takes the next frame of a queue into out[0], waiting at most timeoutMs. Frames already
     * queued are still read after the peer closed.
     */
    private static int receive(int avIndex, int kind, int bufLen, int timeoutMs, Frame[] out) {
        synchronized (LOCK) {
            Channel c = sChannels.get(avIndex);
            long deadline = System.currentTimeMillis() + Math.max(timeoutMs, 0);
            while (true) {
                int own = ownState(c);
                if (own < 0) {
                    return own;
                }
                ArrayDeque<Frame> q = kind == 0 ? c.ioCtrl : kind == 1 ? c.video : c.audio;
                Frame f = q.peek();
                if (f != null) {
                    out[0] = f;
                    if (f.data.length > bufLen) {
                        return AV_ER_BUFPARA_MAXSIZE_INSUFF;
                    }
                    q.poll();
                    return f.data.length;
                }
                int st = state(c);
                if (st < 0) {
                    return st;
                }
                if (timeoutMs <= 0 || !IOTCAPIs.await(deadline)) {
                    return AV_ER_DATA_NOREADY;
                }
            }
        }
    }

    public static int avInitialize(int maxChannels) {
        synchronized (LOCK) {
            IOTCAPIs.Host h = IOTCAPIs.host();
            h.avInit = true;
            h.maxChannels = maxChannels;
            return maxChannels;
        }
    }

    /** The channels of this process end; their peers see them closed. */
    public static int avDeInitialize() {
        synchronized (LOCK) {
            IOTCAPIs.Host h = IOTCAPIs.host();
            for (Channel c : new ArrayList<>(sChannels.values())) {
                if (c.session.host == h) {
                    stop(c.avIndex);
                }
            }
            h.avInit = false;
            return 0;
        }
    }

    public static int avGetAVApiVer() {
        return 0x01000000;
    }

    /** Blocks until the server starts the same channel on the other end, the timeout, or avClientExit. */
    public static int avNewClientStart(int sid, String account, String password, int timeoutSec, int[] servType,
                                       int channel, int[] resend, int[] newClient) {
        // In this stub, account and password are never checked, so no start fails on them. The
        // TUTK library refuses a pair the server does not accept.
        int ret = start(sid, channel, false, timeoutSec);
        if (ret >= 0) {
            servType[0] = 0;
            resend[0] = 0;
            newClient[0] = 1;
        }
        return ret;
    }

    public static void avClientExit(int sid, int channel) {
        exit(sid, channel, false);
    }

    public static void avClientStop(int avIndex) {
        stop(avIndex);
    }

    /** Blocks until a client starts the same channel on the other end, the timeout, or avServExit. */
    public static int avNewServStart(int sid, String account, String password, int timeoutSec, int servType,
                                     int channel, int[] resend, int[] resendSize) {
        int ret = start(sid, channel, true, timeoutSec);
        if (ret >= 0) {
            resend[0] = 0;
        }
        return ret;
    }

    /** Nothing is lost in one JVM, so there is no resend buffer to size. */
    public static void avServSetResendSize(int avIndex, int kb) {
    }

    public static void avServStop(int avIndex) {
        stop(avIndex);
    }

    public static void avServExit(int sid, int channel) {
        exit(sid, channel, true);
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int len) {
        return send(avIndex, 0, type, data, len, null, 0);
    }

    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int bufLen, int timeoutMs) {
        Frame[] f = new Frame[1];
        int ret = receive(avIndex, 0, bufLen, timeoutMs, f);
        if (ret >= 0) {
            type[0] = f[0].type;
            System.arraycopy(f[0].data, 0, buf, 0, ret);
        }
        return ret;
    }

    /** avSendIOCtrl never blocks here, so there is no pending send to release. */
    public static void avSendIOCtrlExit(int avIndex) {
    }

    public static int avSendFrameData(int avIndex, byte[] data, int len, byte[] frameInfo, int infoLen) {
        return send(avIndex, 1, 0, data, len, frameInfo, infoLen);
    }

    public static int avSendAudioData(int avIndex, byte[] data, int len, byte[] frameInfo, int infoLen) {
        return send(avIndex, 2, 0, data, len, frameInfo, infoLen);
    }

    /** Drops the video this end sent that the peer has not read yet (type 0), or else the audio. */
    public static void avServResetBuffer(int avIndex, int type, int timeoutMs) {
        synchronized (LOCK) {
            Channel c = sChannels.get(avIndex);
            if (state(c) == 0) {
                (type == 0 ? c.peer.video : c.peer.audio).clear();
            }
        }
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufLen, int[] frameSize, int[] frameInfoBufSize,
                                       byte[] frameInfo, int frameInfoLen, int[] outFrameInfoSize, int[] frameIndex) {
        Frame[] f = new Frame[1];
        int ret = receive(avIndex, 1, bufLen, 0, f);
        if (f[0] != null) {
            frameSize[0] = f[0].data.length;
            frameInfoBufSize[0] = f[0].info.length;
        }
        if (ret >= 0) {
            System.arraycopy(f[0].data, 0, buf, 0, ret);
            outFrameInfoSize[0] = Math.min(frameInfoLen, f[0].info.length);
            System.arraycopy(f[0].info, 0, frameInfo, 0, outFrameInfoSize[0]);
            frameIndex[0] = f[0].number;
        }
        return ret;
    }

    /** out[0] gets the size of the frame info copied to frameInfo. */
    public static int avRecvAudioData(int avIndex, byte[] buf, int bufLen, byte[] frameInfo, int frameInfoLen, int[] out) {
        Frame[] f = new Frame[1];
        int ret = receive(avIndex, 2, bufLen, 0, f);
        if (ret >= 0) {
            System.arraycopy(f[0].data, 0, buf, 0, ret);
            out[0] = Math.min(frameInfoLen, f[0].info.length);
            System.arraycopy(f[0].info, 0, frameInfo, 0, out[0]);
        }
        return ret;
    }

    public static void avClientCleanVideoBuf(int avIndex) {
        clean(avIndex, true);
    }

    public static void avClientCleanAudioBuf(int avIndex) {
        clean(avIndex, false);
    }

    private static void clean(int avIndex, boolean video) {
        synchronized (LOCK) {
            Channel c = sChannels.get(avIndex);
            if (c != null) {
                (video ? c.video : c.audio).clear();
            }
        }
    }

    /** The round trip is how long the oldest frame this end sent has waited unread at the peer. */
    public static int AV_Status_Check(int avIndex, St_AvStatus status) {
        synchronized (LOCK) {
            Channel c = sChannels.get(avIndex);
            int st = state(c);
            if (st < 0) {
                return st;
            }
            long now = System.currentTimeMillis(), oldest = now;
            for (ArrayDeque<Frame> q : Arrays.asList(c.peer.ioCtrl, c.peer.video, c.peer.audio)) {
                Frame f = q.peek();
                if (f != null && f.sentAt < oldest) {
                    oldest = f.sentAt;
                }
            }
            status.RoundTripTime = (int) (now - oldest);
            return 0;
        }
    }
}
