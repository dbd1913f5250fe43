/*
 * Contract that turns raw bytes into a value of type T. Its close is narrowed so that it does not
 * throw IOException.
 */
package cn.briroza.robot.netty;

import java.io.Closeable;

public interface MineDeserializer<T> extends Closeable {

	void close();
	
	T deserialize(byte[] data);
}
