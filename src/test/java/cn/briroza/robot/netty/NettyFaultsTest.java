package cn.briroza.robot.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.briroza.robot.StandInTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cn.briroza.robot.logic.bean.DeviceBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.PlayerQuietEvent;
import cn.briroza.robot.logic.bean.babymindEvent;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import sample.demo.ProtoDemo;

@RunWith(StandInTestRunner.class)
public class NettyFaultsTest {

    @Test
    public void decoderDropsAHeaderWithNegativeLengthAndReadsOn() {
        EmbeddedChannel ch = new EmbeddedChannel(new MineDecoder());
        // Each frame is three ints, the second the command and the third the payload length, then
        // the payload; the first frame claims a length of -5 and carries none.
        ch.writeInbound(Unpooled.buffer().writeInt(1).writeInt(110019).writeInt(-5)
                .writeInt(2).writeInt(101).writeInt(0)
                .writeInt(3).writeInt(110022).writeInt(2).writeByte(8).writeByte(1));
        // The negative-length frame yields no message, and only its 12 bytes are skipped, so the
        // zero-length frame after it is read whole.
        assertEquals(101, ((MineMessage) ch.readInbound()).getFixHeader().getCmd());
        MineMessage status = ch.readInbound();
        assertEquals(110022, status.getFixHeader().getCmd());
        assertEquals(2, ((byte[]) status.getPayload()).length);
        assertNull(ch.readInbound());
    }

    private Thread quietOn;

    @Subscribe
    public void onQuiet(PlayerQuietEvent event) {
        quietOn = Thread.currentThread();
    }

    /** A play status handled on a netty thread by a manager built there; its 10 s silence timer fires on the main thread. */
    @Test
    public void aPushHandledByAManagerFirstBuiltOnANettyThreadReachesTheMainThread() throws Exception {
        AtomicReference<RuntimeException> failed = new AtomicReference<>();
        Thread netty = new Thread(() -> {
            try {
                NettyManager.getmInstance().nettyRecevieListener.FreshPlaystatus(50, 1, 0, 100, "", 1);
            } catch (RuntimeException e) {
                failed.set(e);
            }
        });
        netty.start();
        netty.join();
        assertNull(failed.get());
        // Registered only after the push has returned, so an event posted at once on the pushing
        // thread is missed and only the timer's post can set quietOn.
        EventBus.getDefault().register(this);
        // Moves the paused main looper's clock on by the 10 s the silence timer waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(Looper.getMainLooper().getThread(), quietOn);
    }

    private babymindEvent pulled;

    @Subscribe
    public void onPulled(babymindEvent event) {
        pulled = event;
    }

    /** A pull answered with no messages (none yet, or none older) still reaches the listener. */
    @Test
    public void anEmptyPullReachesTheListener() {
        LoginInfoBean login = new LoginInfoBean();
        login.setDevice(new DeviceBean());
        login.getDevice().setMid("RB-1");
        APPDataPersistent.getInstance().setLoginInfoBean(login);
        EmbeddedChannel ch = new EmbeddedChannel(new readHandler(NettyManager.getmInstance().nettyRecevieListener));
        EventBus.getDefault().register(this);
        byte[] page = ProtoDemo.EduMessageList.newBuilder().setErrorCode(1).build().toByteArray();
        ch.writeInbound(new MineMessage(new MineFixHeader(1, 110014, page.length), page));
        // onPulled uses EventBus's default delivery on the posting thread; unregistering here
        // keeps this instance out of later tests' events.
        EventBus.getDefault().unregister(this);
        assertEquals(0, pulled.getMsg().size());
    }
}
