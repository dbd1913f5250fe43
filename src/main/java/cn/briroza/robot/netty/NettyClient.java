package cn.briroza.robot.netty;

import android.util.Log;

import cn.briroza.robot.netty.business.OnServerConnectListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;

/**
 * The one TCP link to the signalling server. Its pipeline frames (MineDecoder/MineEncoder), sends a
 * heartbeat when the link is idle (readHandler) and hands every frame to the handlers that act on
 * it.
 */
public class NettyClient {

    /**
     * IdleStateHandler fires an idle event after 10 s with no read or 5 s with no write, and
     * readHandler sends the heartbeat on it. The 0 turns off the all-idle check.
     */
    private static final int READER_IDLE_SECONDS = 10;
    private static final int WRITER_IDLE_SECONDS = 5;
    private static NettyClient sInstance;

    /** The call in progress, filled from the ring-up frames. */
    public static CallBean callBean = new CallBean();

    private EventLoopGroup mGroup;
    /**
     * volatile, because it is written on the netty thread and read by send() on other threads
     * without the lock.
     */
    private volatile Channel mChannel;

    public static synchronized NettyClient getInstance() {
        if (sInstance == null) {
            sInstance = new NettyClient();
        }
        return sInstance;
    }

    /**
     * Opens the link; an open link is kept and reported as connected again.
     */
    public synchronized void connect(InetSocketAddress address, final OnServerConnectListener connectListener,
                                     final NettyRecevieListener listener) {
        // An active link is reused, so a second connect() does not open a second socket.
        if (mChannel != null && mChannel.isActive()) {
            connectListener.onConnectSuccess();
            return;
        }
        if (mGroup == null) {
            // One daemon thread does all the I/O and does not keep the process alive. It is
            // created once and reused across reconnects.
            mGroup = new NioEventLoopGroup(1, new DefaultThreadFactory("netty-client", true));
        }
        // A connect attempt gives up after 5000 ms. TCP_NODELAY sends small frames at once instead
        // of holding them back.
        Bootstrap bootstrap = new Bootstrap().group(mGroup).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Order matters here. The idle handler comes first so its events reach
                        // readHandler. Inbound bytes pass MineDecoder before the three frame
                        // handlers, and outbound messages go through MineEncoder.
                        ch.pipeline().addLast(new IdleStateHandler(READER_IDLE_SECONDS, WRITER_IDLE_SECONDS, 0),
                                new MineDecoder(), new MineEncoder(), new RinguUpHandler(listener),
                                new CmdReadheadler(listener), new readHandler(listener));
                    }
                });
        // This listener runs on the netty thread, so both connectListener callbacks run there as
        // well.
        bootstrap.connect(address).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    // mChannel is set only on success. A failed attempt leaves any older value in
                    // place.
                    mChannel = future.channel();
                    connectListener.onConnectSuccess();
                } else {
                    Log.d("lgq", "netty connect " + address + " failed: " + future.cause());
                    connectListener.onConnectFailed();
                }
            }
        });
    }

    public void send(MineMessage message, final FutureListener listener) {
        // Read once into a local, so a concurrent logoutenetty() cannot clear it between the check
        // and the write.
        Channel channel = mChannel;
        if (channel == null || !channel.isActive()) {
            // With no link, error() runs at once on the caller's thread, not on the netty thread.
            listener.error();
            return;
        }
        channel.writeAndFlush(message).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    listener.success();
                } else {
                    listener.error();
                }
            }
        });
    }

    /**
     * Closes the link; while the user is logged in, readHandler logs in again.
     */
    public void closenetty() {
        Channel channel = mChannel;
        if (channel != null) {
            // mChannel still points at the closed channel. isActive() is then false, so send() and
            // connect() treat it as no link.
            channel.close();
        }
    }

    /**
     * Closes the link at logout: the login is gone by then, so nothing reconnects.
     */
    public void logoutenetty() {
        closenetty();
        // Cleared after the close, so no later send() reaches the old channel.
        mChannel = null;
    }
}
