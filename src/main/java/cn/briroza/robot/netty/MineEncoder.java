/*
 * Outbound Netty encoder that writes each MineMessage as a 12-byte header of seq, cmd and len
 * ints. The payload bytes follow when there is a body. An AckMineMessage's payload is first run
 * through its own serializer.
 */
package cn.briroza.robot.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class MineEncoder extends MessageToMessageEncoder<MineMessage> {
	
	@Override
	protected void encode(ChannelHandlerContext ctx, MineMessage msg, List<Object> out) throws Exception {
		out.add(doEncode(ctx, msg));
	}
	
	private ByteBuf doEncode(ChannelHandlerContext ctx, MineMessage msg) {
		ByteBuf out = null;
		// A body is written only when the header length is positive and the payload is non-null.
		// Otherwise only the header goes out, with its len field unchanged.
		if (msg.getFixHeader().getLen() > 0 && msg.getPayload() != null) {
			// Sized as header plus declared length, for example len 5 gives a 17-byte buffer.
			out = ctx.alloc().buffer(MineFixHeader.PACKET_HEADER_LEN + msg.getFixHeader().getLen());
			out.writeInt(msg.getFixHeader().getSeq());
			out.writeInt(msg.getFixHeader().getCmd());
			out.writeInt(msg.getFixHeader().getLen());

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


		return out;
	}
}
