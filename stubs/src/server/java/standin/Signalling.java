// Stand-in for the maker's signalling server: a netty server on port 6806 at the host of the
// robot.server setting, speaking the app's frames (12-byte header seq, cmd, len; protobuf body).
// Apps log in (110009) with the token of the API server's account store and its signature; the
// robot logs in as its device (mid). It echoes heartbeats (101), ends a session on 102, tells a
// device's online state (110022, pushes 150004 when the robot comes or goes or is bound to an
// account), keeps message versions per device (110015 report, 110016 acknowledge, 150001 push),
// keeps the family's chat (Chat: 110017 post, 110014 pull), relays pipeline frames (110019) between
// an app and its robot and the robot's control pushes (150002) to its apps, and sends 150003 to an
// app whose account logs in again.
package standin;

import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public final class Signalling {
    public static final int PORT = 6806;
    static final int CMD_HEARTBEAT = 101, CMD_LOGOUT = 102, CMD_LOGIN = 110009, CMD_PULL = 110014,
            CMD_SYNC_LOCAL = 110015, CMD_SYNC_SERVICE = 110016, CMD_CHAT = 110017, CMD_PIPELINE = 110019,
            CMD_STATUS = 110022, CMD_VERSION_PUSH = 150001, CMD_CTRL_PUSH = 150002, CMD_KICK = 150003, CMD_STATUS_PUSH = 150004;

    /** Who is logged in on a link: an app user (account) or a device (mid). */
    private static final class Session {
        final AccountApi.Account account;
        final String mid;

        Session(AccountApi.Account account, String mid) {
            this.account = account;
            this.mid = mid;
        }

        /** The device this session belongs to: the robot itself, or the account's bound robot. */
        String deviceMid() {
            return account == null ? mid : account.device == null ? null : account.device.getString("mid");
        }
    }

    private static final AttributeKey<Session> SESSION = AttributeKey.valueOf("session");
    private static final Map<String, Channel> APPS = new ConcurrentHashMap<>();
    private static final Map<String, Channel> DEVICES = new ConcurrentHashMap<>();
    /** Per device mid and message type: latest version; per user, mid and type: version acknowledged. */
    private static final Map<String, Long> VERSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Long> ACKED = new ConcurrentHashMap<>();
    private static volatile Channel sServer;

    private Signalling() {
    }

    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        String host = URI.create(System.getProperty("robot.server", "http://localhost:8080/")).getHost();
        NioEventLoopGroup group = new NioEventLoopGroup(1, new DefaultThreadFactory("signalling", true));
        sServer = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 8, 4), new Handler());
                    }
                }).bind(new InetSocketAddress(host, PORT)).syncUninterruptibly().channel();
        System.out.println("[signalling] listening on " + host + ":" + PORT);
    }

    /**
     * Something changed for the device's family (e.g. its account list): a new event version, pushed
     * to the apps of that device but that of exceptUid (the account that made the change).
     */
    public static void event(String mid, String exceptUid) {
        long version = VERSIONS.merge(key(mid, ProtoDemoheader.eMessage.MSG_EVENT_VALUE), 1L, Long::sum);
        pushVersion(mid, ProtoDemoheader.eMessage.MSG_EVENT, version, "event-" + version, exceptUid);
    }

    /** A new version of the device's messages of one type, pushed to its apps but that of exceptUid. */
    static void pushVersion(String mid, ProtoDemoheader.eMessage type, long version, String messageId, String exceptUid) {
        VERSIONS.put(key(mid, type.getNumber()), version);
        ProtoDemo.EduMessageVersionList list = ProtoDemo.EduMessageVersionList.newBuilder().setErrorCode(1)
                .addMsgVersions(ProtoDemo.EduMessageVersion.newBuilder().setType(type)
                        .setId(mid).setLastestVersion(version).setLastestMessageId(messageId)).build();
        for (Channel app : APPS.values()) {
            Session s = app.attr(SESSION).get();
            if (s != null && mid.equals(s.deviceMid()) && !s.account.uid.equals(exceptUid)) {
                send(app, CMD_VERSION_PUSH, list.toByteArray());
            }
        }
    }

    /**
     * Links that go silent from now on, as a dead network would: they stay open but nothing is
     * answered or relayed on them. New links are served as usual.
     */
    public static void stall() {
        for (Channel app : APPS.values()) {
            app.pipeline().remove(Handler.class);
        }
    }

    static Channel app(String uid) {
        return APPS.get(uid);
    }

    static Channel device(String mid) {
        return DEVICES.get(mid);
    }

    static ChannelFuture send(Channel ch, int cmd, byte[] body) {
        ByteBuf buf = ch.alloc().buffer(12 + body.length);
        buf.writeInt((int) System.currentTimeMillis()).writeInt(cmd).writeInt(body.length).writeBytes(body);
        return ch.writeAndFlush(buf);
    }

    private static String key(String... parts) {
        return String.join("|", parts);
    }

    private static String key(String mid, int type) {
        return key(mid, String.valueOf(type));
    }

    private static final class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
            frame.readInt();
            int cmd = frame.readInt();
            byte[] body = new byte[frame.readInt()];
            frame.readBytes(body);
            Channel ch = ctx.channel();
            Session session = ch.attr(SESSION).get();
            if (cmd == CMD_LOGIN) {
                login(ch, ProtoDemo.EduConnect.parseFrom(body));
            } else if (cmd == CMD_HEARTBEAT) {
                send(ch, CMD_HEARTBEAT, new byte[0]);
            } else if (session == null) {
                System.out.println("[signalling] cmd " + cmd + " before login: closed");
                ch.close();
            } else if (cmd == CMD_LOGOUT) {
                ch.close();
            } else if (cmd == CMD_STATUS) {
                send(ch, CMD_STATUS, status(ProtoDemo.EduClientStatusList.parseFrom(body)).toByteArray());
            } else if (cmd == CMD_SYNC_LOCAL) {
                send(ch, CMD_SYNC_LOCAL, versions(session, ProtoDemo.EduMessageVersion.parseFrom(body).getId()).toByteArray());
            } else if (cmd == CMD_SYNC_SERVICE) {
                ProtoDemo.EduMessageVersion v = ProtoDemo.EduMessageVersion.parseFrom(body);
                ACKED.put(key(session.account.uid, v.getId(), String.valueOf(v.getTypeValue())), v.getSyncVersion());
            } else if (cmd == CMD_CHAT) {
                Chat.post(session.account == null ? null : session.account.uid, ProtoDemo.EduMessage.parseFrom(body));
            } else if (cmd == CMD_PULL) {
                ProtoDemo.EduMessageList page = Chat.pull(ProtoDemo.EduPullMessage.parseFrom(body));
                if (page.getMsgsCount() > 0) {
                    send(ch, CMD_PULL, page.toByteArray());
                }
            } else if (cmd == CMD_PIPELINE || cmd == CMD_CTRL_PUSH && session.account == null) {
                relay(session, cmd, ProtoDemo.EduPipelineMessage.parseFrom(body));
            } else if (cmd >= Calls.RING_UP && cmd <= Calls.HANG_UP) {
                Calls.frame(ch, session.account == null ? null : session.account.uid, session.mid, cmd, body);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Channel ch = ctx.channel();
            Session session = ch.attr(SESSION).get();
            if (session == null) {
                return;
            }
            if (session.account != null) {
                APPS.remove(session.account.uid, ch);
            } else if (DEVICES.remove(session.mid, ch)) {
                System.out.println("[signalling] device " + session.mid + " offline");
                pushStatus(session.mid);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            System.out.println("[signalling] " + cause + ": closed");
            ctx.close();
        }
    }

    private static void login(Channel ch, ProtoDemo.EduConnect connect) throws Exception {
        if (connect.getClient() == ProtoDemoheader.eClient.CLIENT_DEVICE) {
            String mid = connect.getToken();
            ch.attr(SESSION).set(new Session(null, mid));
            Channel old = DEVICES.put(mid, ch);
            if (old != null && old != ch) {
                old.attr(SESSION).set(null);
                old.close();
            }
            System.out.println("[signalling] device " + mid + " online");
            pushStatus(mid);
            return;
        }
        AccountApi.Account a = AccountApi.byToken(connect.getToken());
        String sign = a == null ? null : Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((a.uid + "&" + a.mobile + "&" + a.token + "&1").getBytes(StandardCharsets.UTF_8)));
        if (a == null || !sign.equals(connect.getSign())) {
            System.out.println("[signalling] login refused: bad token or sign");
            ch.close();
            return;
        }
        Session before = ch.attr(SESSION).getAndSet(new Session(a, null));
        if (before != null && before.account != null) {
            APPS.remove(before.account.uid, ch);
        }
        Channel old = APPS.put(a.uid, ch);
        System.out.println("[signalling] user " + a.uid + " logged in");
        if (old != null && old != ch) {
            System.out.println("[signalling] user " + a.uid + " logged in elsewhere: 150003 to the older link");
            old.attr(SESSION).set(null);
            send(old, CMD_KICK, new byte[0]).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private static ProtoDemo.EduClientStatusList status(ProtoDemo.EduClientStatusList asked) {
        ProtoDemo.EduClientStatusList.Builder reply = ProtoDemo.EduClientStatusList.newBuilder();
        for (ProtoDemo.EduClientStatus c : asked.getClientsList()) {
            Channel device = DEVICES.get(c.getId());
            reply.addClients(c.toBuilder().setOnline(device != null && device.isActive()
                    ? ProtoDemoheader.eOnline.OLE_ONLINE : ProtoDemoheader.eOnline.OLE_OFFLINE));
        }
        return reply.build();
    }

    /** Tells the apps of the device that it came or went, or that it is theirs now. */
    static void pushStatus(String mid) {
        ProtoDemo.EduClientStatusList list = status(ProtoDemo.EduClientStatusList.newBuilder().addClients(
                ProtoDemo.EduClientStatus.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_DEVICE).setId(mid)).build());
        for (Channel app : APPS.values()) {
            Session s = app.attr(SESSION).get();
            if (s != null && mid.equals(s.deviceMid())) {
                send(app, CMD_STATUS_PUSH, list.toByteArray());
            }
        }
    }

    /**
     * The device's message types that have versions the user has not acknowledged. Events carry no
     * messages to pull, so reporting them delivers them.
     */
    private static ProtoDemo.EduMessageVersionList versions(Session session, String mid) {
        ProtoDemo.EduMessageVersionList.Builder list = ProtoDemo.EduMessageVersionList.newBuilder().setErrorCode(1);
        for (ProtoDemoheader.eMessage type : ProtoDemoheader.eMessage.values()) {
            if (type == ProtoDemoheader.eMessage.UNRECOGNIZED) {
                continue;
            }
            String acked = key(session.account.uid, mid, String.valueOf(type.getNumber()));
            long latest = VERSIONS.getOrDefault(key(mid, type.getNumber()), 0L);
            long synced = ACKED.getOrDefault(acked, 0L);
            if (latest > synced) {
                list.addMsgVersions(ProtoDemo.EduMessageVersion.newBuilder().setType(type).setId(mid)
                        .setSyncVersion(synced).setLastestVersion(latest).setLastestMessageId(type + "-" + latest));
                if (type == ProtoDemoheader.eMessage.MSG_EVENT) {
                    ACKED.put(acked, latest);
                }
            }
        }
        return list.build();
    }

    /** A pipeline frame goes from an app to its robot, or from the robot to one app or all its apps. */
    private static void relay(Session from, int cmd, ProtoDemo.EduPipelineMessage m) throws InvalidProtocolBufferException {
        ProtoDemo.EduPipelineMessage.Builder out = m.toBuilder();
        if (from.account != null) {
            Channel device = DEVICES.get(m.getToContext().getId());
            out.setFromContext(ProtoDemoheader.IotContext.newBuilder()
                    .setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID).setId(from.account.uid));
            if (device != null) {
                send(device, CMD_PIPELINE, out.build().toByteArray());
            }
            return;
        }
        out.setFromContext(ProtoDemoheader.IotContext.newBuilder()
                .setClient(ProtoDemoheader.eClient.CLIENT_DEVICE).setId(from.mid));
        for (Channel app : APPS.values()) {
            Session s = app.attr(SESSION).get();
            boolean toApp = m.getToContext().getClient() == ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID;
            if (s != null && (toApp ? s.account.uid.equals(m.getToContext().getId()) : from.mid.equals(s.deviceMid()))) {
                send(app, cmd, out.build().toByteArray());
            }
        }
    }
}
