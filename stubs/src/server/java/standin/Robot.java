// Stand-in for the child's robot (a device): it logs in to the signalling stand-in as its device id
// (mid), the one an account binds, and answers the app's pipeline commands: the battery request
// (121001) with its level. Robot.on(mid) switches a robot on, off() switches it off; StandIns
// switches on the robot of the robot.mid setting.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public final class Robot {
    public static final String DEFAULT_MID = "RB0001-1001";
    private static final NioEventLoopGroup GROUP = new NioEventLoopGroup(1, new DefaultThreadFactory("robot", true));
    private static final Map<String, Robot> ON = new ConcurrentHashMap<>();

    private final String mid;
    private final Channel channel;
    private volatile int battery = 80;

    private Robot(String mid) {
        this.mid = mid;
        String host = URI.create(System.getProperty("robot.server", "http://localhost:8080/")).getHost();
        channel = new Bootstrap().group(GROUP).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 8, 4), new Handler());
            }
        }).connect(host, Signalling.PORT).syncUninterruptibly().channel();
        ProtoDemo.EduConnect login = ProtoDemo.EduConnect.newBuilder()
                .setClient(ProtoDemoheader.eClient.CLIENT_DEVICE).setToken(mid).build();
        Signalling.send(channel, Signalling.CMD_LOGIN, login.toByteArray()).syncUninterruptibly();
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

    /** Switches the robot off: its link closes and the server tells its apps. */
    public synchronized void off() {
        ON.remove(mid, this);
        channel.close().syncUninterruptibly();
    }

    private final class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
            frame.readInt();
            int cmd = frame.readInt();
            byte[] body = new byte[frame.readInt()];
            frame.readBytes(body);
            if (cmd != Signalling.CMD_PIPELINE) {
                return;
            }
            ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.parseFrom(body);
            System.out.println("[robot " + mid + "] command " + m.getCmd() + " from " + m.getFromContext().getId());
            if (m.getCmd() == 121001) {
                JSONObject level = new JSONObject(true);
                level.put("battery", String.valueOf(battery));
                level.put("mid", mid);
                reply(m, 121001, ByteString.copyFromUtf8(level.toJSONString()));
            }
        }
    }

    private void reply(ProtoDemo.EduPipelineMessage to, int cmd, ByteString msg) {
        ProtoDemo.EduPipelineMessage m = ProtoDemo.EduPipelineMessage.newBuilder()
                .setToContext(to.getFromContext()).setCmd(cmd).setMsg(msg).build();
        Signalling.send(channel, Signalling.CMD_PIPELINE, m.toByteArray());
    }
}
