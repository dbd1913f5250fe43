package cn.briroza.robot.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.briroza.robot.StandInTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(StandInTestRunner.class)
public class NettyFaultsTest {

    @Test
    public void decoderDropsAHeaderWithNegativeLengthAndReadsOn() {
        EmbeddedChannel ch = new EmbeddedChannel(new MineDecoder());
        ch.writeInbound(Unpooled.buffer().writeInt(1).writeInt(110019).writeInt(-5)
                .writeInt(2).writeInt(101).writeInt(0)
                .writeInt(3).writeInt(110022).writeInt(2).writeByte(8).writeByte(1));
        assertEquals(101, ((MineMessage) ch.readInbound()).getFixHeader().getCmd());
        MineMessage status = ch.readInbound();
        assertEquals(110022, status.getFixHeader().getCmd());
        assertEquals(2, ((byte[]) status.getPayload()).length);
        assertNull(ch.readInbound());
    }

    @Test
    public void managerFirstBuiltOnANettyThreadHandlesOnTheMainLooper() throws Exception {
        Field instance = NettyManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AtomicReference<Object> built = new AtomicReference<>();
        Thread netty = new Thread(() -> {
            try {
                built.set(NettyManager.getmInstance());
            } catch (RuntimeException e) {
                built.set(e);
            }
        });
        netty.start();
        netty.join();
        if (built.get() instanceof RuntimeException) {
            throw (RuntimeException) built.get();
        }
        Field handler = NettyManager.class.getDeclaredField("mhandler");
        handler.setAccessible(true);
        assertSame(Looper.getMainLooper(), ((android.os.Handler) handler.get(built.get())).getLooper());
    }
}
