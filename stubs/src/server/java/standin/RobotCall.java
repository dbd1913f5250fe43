// Stand-in for the robot's calling side (part of the robot stand-in): it takes the app's ring-ups
// (110010, answered 110011: 1 taken, 136 busy) and places its own, and talks over the IOTC/AV
// stand-in in a thread group of its own (one process there): as the device of a call the app
// placed, as the client of one it placed. It speaks the app's call IOCtrl (0x901 request, 0x902
// answer, 0x903 audio only, 0x900 and 0x916 end) and the SDK's stream requests, sends a test
// picture (the FFmpeg stand-in's packets) and a G.711A tone, and counts the sound it gets.
package standin;

import cn.briroza.robot.common.tutk.CustomCommand;

import com.google.protobuf.ByteString;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.libmediaconvert.AudioConvert;
import com.tutk.libmediaconvert.AudioEncoder;
import com.tutk.p2p.utils.AVIOCTRLDEFs;

import io.netty.channel.Channel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public final class RobotCall {
    public static final int W = 64, H = 48;
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    /** Ring-ups it answers busy (136). */
    public volatile boolean busy;
    /** What it got: IOCtrl types, hang-ups (110013), replies to its rings. */
    public final List<Integer> ioctrls = new CopyOnWriteArrayList<>();
    public final AtomicInteger hangUps = new AtomicInteger();
    public final BlockingQueue<Integer> ringReplies = new LinkedBlockingQueue<>();
    /** The app's sound frames it got. */
    public final AtomicInteger audioIn = new AtomicInteger();

    private final String mid;
    private final Channel channel;
    private final ExecutorService exec;
    private boolean mInit;
    /** The call under way: its ring-up (as this robot sent or got it) and its P2P link. */
    private volatile ProtoDemo.EduRingUp mCall;
    private volatile boolean mCaller, mRinging;
    private volatile Link mLink;

    /** One P2P link: its session, its AV channel and whether the robot is the device on it. */
    private final class Link {
        final int sid, avIndex;
        final boolean device;
        volatile boolean answered, closed, sendVideo, sendAudio, recvVideo, recvAudio;

        Link(int sid, int avIndex, boolean device) {
            this.sid = sid;
            this.avIndex = avIndex;
            this.device = device;
        }
    }

    RobotCall(String mid, Channel channel) {
        this.mid = mid;
        this.channel = channel;
        ThreadGroup group = new ThreadGroup("robot " + mid);
        exec = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(group, r, "robot-call " + mid);
            t.setDaemon(true);
            return t;
        });
    }

    /** True while a call is up or ringing. */
    public boolean inCall() {
        return mCall != null;
    }

    /** The robot calls the app user uid (a video call). */
    public void ring(String uid) {
        ProtoDemo.EduRingUp ring = ProtoDemo.EduRingUp.newBuilder().setTelephone(ProtoDemoheader.eTelephone.TEL_VIDEO)
                .setFromClient(ProtoDemo.EduPtopClient.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_DEVICE).setId(mid))
                .setToClient(ProtoDemo.EduPtopClient.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID).setId(uid))
                .setTimestamp(System.currentTimeMillis()).build();
        if (mCall == null) {
            mCall = ring;
            mCaller = true;
            mRinging = true;
        }
        Signalling.send(channel, Calls.RING_UP, ring.toByteArray());
    }

    /**
     * The robot's user hangs up. While its own call still rings, the app hears 120005 and 110013; in
     * a call it placed and the app took, 0x900 ends it for the app; in a call the app placed, 120005
     * does. A link of a call under way stays until the app closes it.
     */
    public void hangUp() {
        ProtoDemo.EduRingUp call = mCall;
        Link link = mLink;
        if (call == null) {
            return;
        }
        String app = mCaller ? call.getToClient().getId() : call.getFromClient().getId();
        if (link != null && mCaller && link.answered) {
            AVAPIs.avSendIOCtrl(link.avIndex, 0x900, callEnd(app), CustomCommand.ACCOUNT_SIZE);
            return;
        }
        command(app, 120005);
        if (mCaller) {
            ProtoDemo.EduPtopClient me = call.getFromClient();
            Signalling.send(channel, Calls.HANG_UP, ProtoDemo.EduPtopUid.newBuilder().setPtopUid(me.getPeerUid())
                    .setPtopSession(me.getPtopSession()).build().toByteArray());
            end();
        }
    }

    /** A call frame from the signalling server. */
    void frame(int cmd, byte[] body) throws Exception {
        if (cmd == Calls.RING_UP) {
            ProtoDemo.EduRingUp ring = ProtoDemo.EduRingUp.parseFrom(body);
            boolean take = !busy && mCall == null;
            System.out.println("[robot " + mid + "] ring-up from " + ring.getFromClient().getId() + (take ? "" : ": busy"));
            if (take) {
                mCall = ring;
                mCaller = false;
            }
            Signalling.send(channel, Calls.RING_REPLY, ring.toBuilder().setErrorCode(take ? 1 : 136).build().toByteArray());
            if (take) {
                exec.execute(() -> serve(ring.getToClient().getPeerUid()));
            }
        } else if (cmd == Calls.RING_REPLY) {
            ProtoDemo.EduRingUp reply = ProtoDemo.EduRingUp.parseFrom(body);
            ringReplies.add(reply.getErrorCode());
            if (mRinging) {
                mRinging = false;
                if (reply.getErrorCode() == 1) {
                    mCall = reply;
                    exec.execute(() -> dial(reply.getToClient().getPeerUid()));
                } else {
                    mCall = null;
                }
            }
        } else if (cmd == Calls.HANG_UP) {
            hangUps.incrementAndGet();
            end();
        }
    }

    /** A call command of the app, relayed in a pipeline frame. */
    void command(int cmd) {
        if (cmd == 120005 || cmd == 120007 || cmd == 120008) {
            end();
        }
    }

    private void command(String uid, int cmd) {
        ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.newBuilder()
                .setToContext(ProtoDemoheader.IotContext.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID).setId(uid))
                .setCmd(cmd).setMsg(ByteString.EMPTY).build();
        Signalling.send(channel, Signalling.CMD_PIPELINE, m.toByteArray());
    }

    private void init() {
        if (!mInit) {
            IOTCAPIs.IOTC_Initialize2(0);
            AVAPIs.avInitialize(16);
            mInit = true;
        }
    }

    /** The app called: the robot logs in as the call's device UID and waits for the app's link. */
    private void serve(String uid) {
        init();
        IOTCAPIs.IOTC_Device_Login(uid, null, PASSWORD);
        int sid = IOTCAPIs.IOTC_Listen(30000);
        IOTCAPIs.IOTC_Listen_Exit();
        if (sid < 0 || mCall == null) {
            end();
            return;
        }
        int avIndex = AVAPIs.avNewServStart(sid, "admin", PASSWORD, 30, 0, 0, new int[1], new int[1]);
        run(new Link(sid, avIndex, true));
    }

    /** The robot called: once the app is logged in as the call's device UID, it links to it. */
    private void dial(String uid) {
        init();
        long deadline = System.currentTimeMillis() + 30000;
        int sid = -1;
        while (mCall != null && System.currentTimeMillis() < deadline) {
            sid = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, IOTCAPIs.IOTC_Get_SessionID());
            if (sid >= 0) {
                break;
            }
            sleep(100);
        }
        if (sid < 0 || mCall == null) {
            if (sid >= 0) {
                IOTCAPIs.IOTC_Session_Close(sid);
            }
            return;
        }
        int avIndex = AVAPIs.avNewClientStart(sid, "admin", PASSWORD, 30, new int[1], 0, new int[1], new int[1]);
        run(new Link(sid, avIndex, false));
    }

    /** Serves the link's IOCtrl until either side ends it. */
    private void run(Link link) {
        if (link.avIndex < 0) {
            IOTCAPIs.IOTC_Session_Close(link.sid);
            end();
            return;
        }
        mLink = link;
        int[] type = new int[1];
        byte[] buf = new byte[1024];
        while (!link.closed && mLink == link) {
            int n = AVAPIs.avRecvIOCtrl(link.avIndex, type, buf, buf.length, 0);
            if (n >= 0) {
                ioctrl(link, type[0], ByteBuffer.wrap(buf, 0, n).order(ByteOrder.LITTLE_ENDIAN));
            } else if (IOTCAPIs.IOTC_Session_Check(link.sid, new St_SInfo()) < 0) {
                break;
            } else {
                sleep(20);
            }
        }
        close(link);
        if (mLink == link) {
            mLink = null;
            mCall = null;
        }
    }

    private void ioctrl(Link link, int type, ByteBuffer data) {
        ioctrls.add(type);
        switch (type) {
            case 0x901:
                System.out.println("[robot " + mid + "] call request: taken");
                ByteBuffer resp = ByteBuffer.allocate(4 + CustomCommand.ACCOUNT_SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(1);
                resp.put(mid.getBytes(StandardCharsets.US_ASCII));
                AVAPIs.avSendIOCtrl(link.avIndex, 0x902, resp.array(), resp.capacity());
                break;
            case 0x902:
                if (data.getInt() != 1) {
                    link.closed = true;
                    break;
                }
                // answered: the app's picture and sound to the robot, the robot's to the app
                link.answered = true;
                for (int t : new int[]{AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTART,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START_CLIENT}) {
                    AVAPIs.avSendIOCtrl(link.avIndex, t, new byte[8], 8);
                }
                receive(link, true);
                receive(link, false);
                send(link, true);
                send(link, false);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START:
                send(link, true);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP:
                link.sendVideo = false;
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTART:
                send(link, false);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTOP:
                link.sendAudio = false;
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART:
                receive(link, false);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP:
                link.recvAudio = false;
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START_CLIENT:
                receive(link, true);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP_CLIENT:
                link.recvVideo = false;
                break;
            case 0x900:
            case 0x916:
                link.closed = true;
                break;
            default:
                break;
        }
    }

    /** The test picture, 15 frames a second, a key frame each second; or a 440 Hz tone in 20 ms frames. */
    private void send(Link link, boolean video) {
        if (video ? link.sendVideo : link.sendAudio) {
            return;
        }
        if (video) {
            link.sendVideo = true;
        } else {
            link.sendAudio = true;
        }
        exec.execute(() -> {
            AudioEncoder encoder = new AudioEncoder();
            encoder.create(AudioConvert.AudioCodec.G711A, 16000, 1, 0);
            byte[] info = new byte[16];
            byte[] pcm = new byte[640], alaw = new byte[320];
            for (int n = 0; !link.closed && (video ? link.sendVideo : link.sendAudio); n++) {
                long now = System.currentTimeMillis();
                ByteBuffer.wrap(info).order(ByteOrder.LITTLE_ENDIAN).put(2, (byte) (video && n % 15 == 0 ? 1 : 0)).putLong(8, now);
                int ret;
                if (video) {
                    byte[] packet = picture(n);
                    ret = AVAPIs.avSendFrameData(link.avIndex, packet, packet.length, info, 16);
                } else {
                    for (int i = 0; i < 320; i++) {
                        short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (n * 320 + i) / 16000));
                        pcm[2 * i] = (byte) s;
                        pcm[2 * i + 1] = (byte) (s >> 8);
                    }
                    ret = AVAPIs.avSendAudioData(link.avIndex, alaw, encoder.encode(pcm, 640, alaw), info, 16);
                }
                if (ret < 0 && ret != -20006) {
                    break;
                }
                sleep(video ? 66 : 20);
            }
            encoder.release();
        });
    }

    private void receive(Link link, boolean video) {
        if (video ? link.recvVideo : link.recvAudio) {
            return;
        }
        if (video) {
            link.recvVideo = true;
        } else {
            link.recvAudio = true;
        }
        exec.execute(() -> {
            byte[] buf = new byte[1 << 20], info = new byte[16];
            int[] a = new int[1], b = new int[1], c = new int[1], d = new int[1];
            while (!link.closed && (video ? link.recvVideo : link.recvAudio)) {
                int ret = video ? AVAPIs.avRecvFrameData2(link.avIndex, buf, buf.length, a, b, info, 16, c, d)
                        : AVAPIs.avRecvAudioData(link.avIndex, buf, buf.length, info, 16, a);
                if (ret > 0) {
                    if (!video) {
                        audioIn.incrementAndGet();
                    }
                } else if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                    sleep(5);
                } else {
                    break;
                }
            }
        });
    }

    /** An I420 picture of W x H in the FFmpeg stand-in's packet: width and height first. */
    private static byte[] picture(int n) {
        ByteBuffer packet = ByteBuffer.allocate(8 + W * H * 3 / 2).putInt(W).putInt(H);
        for (int i = 0; i < W * H * 3 / 2; i++) {
            packet.put((byte) (i < W * H ? (i % W + n) * 2 : 128));
        }
        return packet.array();
    }

    private static byte[] callEnd(String id) {
        byte[] data = new byte[CustomCommand.ACCOUNT_SIZE];
        byte[] b = id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, data, 0, Math.min(b.length, CustomCommand.ACCOUNT_SIZE));
        return data;
    }

    /** The call is over for the robot: its link closes. */
    private void end() {
        mCall = null;
        mRinging = false;
        Link link = mLink;
        mLink = null;
        if (link != null) {
            link.closed = true;
        } else {
            exec.execute(IOTCAPIs::IOTC_Listen_Exit);
        }
    }

    private void close(Link link) {
        link.closed = true;
        if (link.device) {
            AVAPIs.avServStop(link.avIndex);
        } else {
            AVAPIs.avClientStop(link.avIndex);
        }
        IOTCAPIs.IOTC_Session_Close(link.sid);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
