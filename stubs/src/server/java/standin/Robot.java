// Stand-in for the child's robot (a device): it logs in to the signalling stand-in as its device id
// (mid), the one an account binds, and answers the app's pipeline commands: the battery request
// (121001) with its level; its RobotPlayer plays the music the app pushes; it records every command
// (head/feet moves among them), obeys the parental switch (140000, RobotApps), and can post a
// baby-mood message (say) and an app-use tip (tip); after its Wi-Fi setup (RobotWifi) it tells the
// app it was bound (tell). Robot.on(mid) switches a robot on, off() switches it off; StandIns
// switches on the robot of the robot.mid setting. Its calls, placed and taken, are RobotCall's (call()).
package standin;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public final class Robot {
    public static final String DEFAULT_MID = "RB0001-1001";
    private static final NioEventLoopGroup GROUP = new NioEventLoopGroup(1, new DefaultThreadFactory("robot", true));
    private static final Map<String, Robot> ON = new ConcurrentHashMap<>();

    private final String mid;
    private final Channel channel;
    private final RobotApps apps;
    private final List<Integer> commands = new CopyOnWriteArrayList<>();
    private volatile int battery = 80;
    private final RobotPlayer player;
    private volatile RobotCall call;

    private Robot(String mid) {
        this.mid = mid;
        String host = URI.create(System.getProperty("robot.server", "http://localhost:8080/")).getHost();
        channel = new Bootstrap().group(GROUP).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 8, 4), new Handler());
            }
        }).connect(host, Signalling.PORT).syncUninterruptibly().channel();
        call = new RobotCall(mid, channel);
        ProtoDemo.EduConnect login = ProtoDemo.EduConnect.newBuilder()
                .setClient(ProtoDemoheader.eClient.CLIENT_DEVICE).setToken(mid).build();
        Signalling.send(channel, Signalling.CMD_LOGIN, login.toByteArray()).syncUninterruptibly();
        player = new RobotPlayer(mid, (cmd, msg) -> Signalling.send(channel, Signalling.CMD_PIPELINE,
                ProtoDemo.EduPipelineMessage.newBuilder().setCmd(cmd).setMsg(msg).build().toByteArray()));
        apps = RobotApps.of(mid);
        apps.report();
    }

    /** Switches the robot on (once): it logs in as the device mid. */
    public static synchronized Robot on(String mid) {
        Robot r = ON.get(mid);
        if (r == null || !r.channel.isActive()) {
            r = new Robot(mid);
            ON.put(mid, r);
        }
        return r;
    }

    /** Sets the level it answers the battery request (121001) with. */
    public void battery(int level) {
        battery = level;
    }

    /** Its calling side: ring-ups, P2P calls and what it got in them. */
    public RobotCall call() {
        return call;
    }

    /** Switches the robot off: its link closes and the server tells its apps. */
    public synchronized void off() {
        ON.remove(mid, this);
        player.close();
        channel.close().syncUninterruptibly();
    }

    private final class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
            frame.readInt();
            int cmd = frame.readInt();
            byte[] body = new byte[frame.readInt()];
            frame.readBytes(body);
            if (cmd >= Calls.RING_UP && cmd <= Calls.HANG_UP) {
                call.frame(cmd, body);
            }
            if (cmd != Signalling.CMD_PIPELINE) {
                return;
            }
            ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.parseFrom(body);
            if (m.getCmd() >= 120005 && m.getCmd() <= 120008) {
                call.command(m.getCmd());
            }
            System.out.println("[robot " + mid + "] command " + m.getCmd() + " from " + m.getFromContext().getId());
            commands.add(m.getCmd());
            if (m.getCmd() == 140000) {
                ProtoDemo.EdupParentControl c = ProtoDemo.EdupParentControl.parseFrom(m.getMsg());
                apps.control(c.getPackageName(), c.getSwitchStatus() == ProtoDemoheader.eParentSwitch.SWITCH_ON);
            }
            if (m.getCmd() == 121001) {
                JSONObject level = new JSONObject(true);
                level.put("battery", String.valueOf(battery));
                level.put("mid", mid);
                reply(m, 121001, ByteString.copyFromUtf8(level.toJSONString()));
            }
            player.command(m.getCmd(), m.getMsg());
        }
    }

    /** The pipeline commands received so far, in order. */
    public List<Integer> commands() {
        return commands;
    }

    /** The parental status of one of its apps: 0 allowed, 1 blocked. */
    public int appStatus(String packageName) {
        return apps.status(packageName);
    }

    /** The child says something through the robot: a baby-mood message to the family's chat. */
    public void say(String content) {
        ProtoDemo.EduGroupChat chat = ProtoDemo.EduGroupChat.newBuilder().setGroupId(mid).setListeningType("chat")
                .setFromClient(ProtoDemo.EduBriefClient.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_DEVICE)
                        .setIdentity(ProtoDemoheader.eIdentity.IDEN_BABY).setId(mid))
                .setContent(content).build();
        ProtoDemo.EduMessage m = ProtoDemo.EduMessage.newBuilder().setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD)
                .setId(UUID.randomUUID().toString().replace("-", "")).setCmd(Signalling.CMD_CHAT)
                .setMsg(chat.toByteString()).build();
        Signalling.send(channel, Signalling.CMD_CHAT, m.toByteArray()).syncUninterruptibly();
    }

    /** The child has used an app for so many minutes: a tip (150006) pushed to the family's apps. */
    public void tip(String appName, int minutes) {
        JSONObject use = new JSONObject(true);
        use.put("package", appName);
        use.put("time", String.valueOf(minutes));
        use.put("mid", mid);
        ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.newBuilder().setCmd(150006)
                .setMsg(ByteString.copyFromUtf8(use.toJSONString())).build();
        Signalling.send(channel, Signalling.CMD_CTRL_PUSH, m.toByteArray()).syncUninterruptibly();
    }

    /** Tells the app of one account (uid) a pipeline command, e.g. 121000 with its mid once bound. */
    public void tell(String uid, int cmd, String msg) {
        ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.newBuilder().setToContext(ProtoDemoheader.IotContext
                .newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID).setId(uid))
                .setCmd(cmd).setMsg(ByteString.copyFromUtf8(msg)).build();
        Signalling.send(channel, Signalling.CMD_PIPELINE, m.toByteArray()).syncUninterruptibly();
    }

    private void reply(ProtoDemo.EduPipelineMessage to, int cmd, ByteString msg) {
        ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.newBuilder()
                .setToContext(to.getFromContext()).setCmd(cmd).setMsg(msg).build();
        Signalling.send(channel, Signalling.CMD_PIPELINE, m.toByteArray());
    }
}
