/*
 * Contract that turns a value of type T into bytes for the wire. Its close is narrowed so that it
 * does not throw IOException.
 */
package cn.briroza.robot.netty;

import java.io.Closeable;

public interface MineSerializer<T> extends Closeable {

	void close();
	
	byte[] serialize(T data);
}
