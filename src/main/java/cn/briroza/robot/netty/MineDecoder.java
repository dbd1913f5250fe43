/*
 * Splits the inbound byte stream into MineMessage frames. Each frame is three big-endian ints
 * (seq, cmd, body length) followed by that many body bytes. Incomplete frames are rewound and left
 * for the next read.
 */
package cn.briroza.robot.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class MineDecoder extends ByteToMessageDecoder {
	
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out)
			throws Exception {
		// Less than the 12-byte header means nothing can be parsed yet, so no bytes are consumed.
		if (in.readableBytes() < MineFixHeader.PACKET_HEADER_LEN) {
			return;
		}
		
		// Marks the start of the frame so a short body can rewind to before the header.
		in.markReaderIndex();
		int seq = in.readInt();
		int cmd = in.readInt();
		Log.d("lgq","decode "+cmd);

		int len = in.readInt();
		Log.d("lgq","decode "+len);


		// A negative length frames no body: its header is dropped, and the stream goes on after it.
		if (len < 0 || in.readableBytes() < 0) {
			return;
		}		
		if (len > 0) {
			// Example: a header with len 20 but only 8 bytes buffered rewinds and waits for more
			// data.
			if(in.readableBytes() < len) {
				//还是等待包尺寸不够，等等再解包
				in.resetReaderIndex();
				return;
			}
		}
		// A len of 0 gives an empty array, not null, so handlers can always cast the payload to
		// byte[].
		byte[] body = new byte[len];
		if (len > 0) {
			in.readBytes(body);
		}
		MineFixHeader header = new MineFixHeader(seq, cmd, len);
		out.add(decode(header, body));	
 
	}
	
	public MineMessage decode(MineFixHeader header, byte[] body) {
		return new MineMessage(header, body);
	}
}
