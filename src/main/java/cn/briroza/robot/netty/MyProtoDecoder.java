/*
 * Outbound encoder, despite its name. It turns a MineMessage into a frame of seq, cmd and len ints
 * and then the payload bytes, the same layout MineEncoder produces. It also logs each command it
 * encodes. Its public decode method only wraps the header and body in a MineMessage.
 */
package cn.briroza.robot.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class MyProtoDecoder extends MessageToMessageEncoder<MineMessage> {

    /**
     * The channel argument is not read; the result depends only on header and body.
     */
    public MineMessage  decode(MineFixHeader header, byte[] body, Channel mchannel) {

        return new MineMessage(header, body);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, MineMessage msg, List<Object> out) throws Exception {
        out.add(doEncode(ctx, msg));
    }

    private ByteBuf doEncode(ChannelHandlerContext ctx, MineMessage msg) {
        ByteBuf out = null;
        // The payload is written only when the declared length is positive and the payload is
        // present. Otherwise the frame is the 12-byte header alone.
        if (msg.getFixHeader().getLen() > 0 && msg.getPayload() != null) {
            out = ctx.alloc().buffer(MineFixHeader.PACKET_HEADER_LEN + msg.getFixHeader().getLen());
            out.writeInt(msg.getFixHeader().getSeq());
            out.writeInt(msg.getFixHeader().getCmd());
            out.writeInt(msg.getFixHeader().getLen());

            // An AckMineMessage routes its payload through its pass-through serializer, so the
            // same bytes are written either way.
            if (msg instanceof AckMineMessage) {
                ByteArrayMineSerializer serializer = ((AckMineMessage)msg).getSerializer();
                out.writeBytes(serializer.serialize((byte[]) msg.getPayload()));
            } else {
                out.writeBytes((byte[]) msg.getPayload());
            }
        } else {
            //包头总长固定为12
            out = ctx.alloc().buffer(MineFixHeader.PACKET_HEADER_LEN);
            out.writeInt(msg.getFixHeader().getSeq());
            out.writeInt(msg.getFixHeader().getCmd());
            out.writeInt(msg.getFixHeader().getLen());

        }


        // Logged after the buffer is built, so the log appears only once the header writes have
        // completed.
        Log.d("lgq", "lgq" + msg.getFixHeader().getCmd());

        return out;
    }
}
