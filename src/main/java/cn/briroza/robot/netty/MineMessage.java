/*
 * Immutable pairing of a fixed header with its body. The decoder puts a byte[] in the payload, and
 * the encoders expect one.
 */
package cn.briroza.robot.netty;

public class MineMessage {
	/**
	 * 固定头
	 */
	private final MineFixHeader mHeader;
	/**
	 * 正文内容
	 */
	private final Object mPayload;

	public MineMessage(MineFixHeader header, Object payload) {
		mHeader = header;
		mPayload = payload;
	}
	
	public MineFixHeader getFixHeader() {
		return mHeader;
	}
	
	public Object getPayload() {
		return mPayload;
	}
}
