/*
 * A pass-through serializer: it returns the given array itself, null stays null, and close does
 * nothing.
 */
package cn.briroza.robot.netty;

public class ByteArrayMineSerializer implements MineSerializer<byte[]> {

	@Override
	public void close() {
		
	}

	@Override
	public byte[] serialize(byte[] bytes) {
		return bytes == null? null: bytes;
	}

}
