// Stand-in for the signalling server's calls (part of the signalling stand-in): it relays a ring-up
// (110010) from an app to its robot or from a robot to an app, giving the call a P2P session and a
// P2P UID for each end (the callee's is the one it logs in as), and the callee's reply (110011)
// back; a callee that is not connected is answered 129. It counts each call's keep-alives (110012)
// and passes a hang-up (110013) to the other end.
package standin;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sample.demo.ProtoDemo;

public final class Calls {
    static final int RING_UP = 110010, RING_REPLY = 110011, KEEP_ALIVE = 110012, HANG_UP = 110013;
    static final int OFFLINE = 129;

    /** One call: the app user, the robot, who rang, and what came of it. */
    public static final class Call {
        public final String session, uid, mid;
        public final boolean fromApp;
        public final AtomicInteger keepAlives = new AtomicInteger();
        public volatile int reply;
        public volatile boolean hungUp;

        Call(String session, String uid, String mid, boolean fromApp) {
            this.session = session;
            this.uid = uid;
            this.mid = mid;
            this.fromApp = fromApp;
        }
    }

    private static final Map<String, Call> CALLS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static volatile Call sLatest;

    private Calls() {
    }

    /** The call rung last. */
    public static Call latest() {
        return sLatest;
    }

    /** A call frame from a logged-in app (uid) or robot (mid). */
    static void frame(Channel from, String uid, String mid, int cmd, byte[] body) throws Exception {
        if (cmd == RING_UP) {
            ring(from, uid, mid, ProtoDemo.EduRingUp.parseFrom(body));
        } else if (cmd == RING_REPLY) {
            ProtoDemo.EduRingUp reply = ProtoDemo.EduRingUp.parseFrom(body);
            Call call = CALLS.get(reply.getFromClient().getPtopSession());
            if (call != null) {
                call.reply = reply.getErrorCode();
                Channel caller = call.fromApp ? Signalling.app(call.uid) : Signalling.device(call.mid);
                if (caller != null) {
                    Signalling.send(caller, RING_REPLY, body);
                }
            }
        } else {
            ProtoDemo.EduPtopUid p = ProtoDemo.EduPtopUid.parseFrom(body);
            Call call = CALLS.get(p.getPtopSession());
            if (call == null) {
                return;
            }
            if (cmd == KEEP_ALIVE) {
                call.keepAlives.incrementAndGet();
            } else if (cmd == HANG_UP && !call.hungUp) {
                call.hungUp = true;
                System.out.println("[signalling] call " + call.session + " hung up by " + (uid != null ? uid : mid));
                Channel other = uid != null ? Signalling.device(call.mid) : Signalling.app(call.uid);
                if (other != null) {
                    Signalling.send(other, HANG_UP, body);
                }
            }
        }
    }

    private static void ring(Channel from, String uid, String mid, ProtoDemo.EduRingUp ring) {
        boolean fromApp = uid != null;
        String to = ring.getToClient().getId();
        Channel callee = fromApp ? Signalling.device(to) : Signalling.app(to);
        if (callee == null || !callee.isActive()) {
            System.out.println("[signalling] ring-up to " + to + ": not connected");
            Signalling.send(from, RING_REPLY, ring.toBuilder().setErrorCode(OFFLINE).build().toByteArray());
            return;
        }
        int n = NEXT.getAndIncrement();
        Call call = new Call(String.format("P2P%08d", n), fromApp ? uid : to, fromApp ? to : mid, fromApp);
        CALLS.put(call.session, call);
        sLatest = call;
        // the P2P UIDs are 20 characters, as the SDK's are
        String appUid = String.format("APP%017d", n), robotUid = String.format("RBT%017d", n);
        ProtoDemo.EduRingUp out = ring.toBuilder().setErrorCode(1)
                .setFromClient(ring.getFromClient().toBuilder().setPtopSession(call.session).setPeerUid(fromApp ? appUid : robotUid))
                .setToClient(ring.getToClient().toBuilder().setPtopSession(call.session).setPeerUid(fromApp ? robotUid : appUid))
                .build();
        System.out.println("[signalling] ring-up " + call.session + " from " + (fromApp ? uid : mid) + " to " + to);
        Signalling.send(callee, RING_UP, out.toByteArray());
    }
}
