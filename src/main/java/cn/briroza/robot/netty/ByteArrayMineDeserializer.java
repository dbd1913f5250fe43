/*
 * A pass-through deserializer: it hands back the same array it was given, null stays null, and
 * close does nothing.
 */
package cn.briroza.robot.netty;

public class ByteArrayMineDeserializer implements MineDeserializer<byte[]> {

	@Override
	public void close() {
		
	}

	@Override
	public byte[] deserialize(byte[] bytes) {
		return bytes == null? null: bytes;
	}

}
