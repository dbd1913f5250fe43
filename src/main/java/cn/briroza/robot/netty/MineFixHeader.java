/*
 * Mutable fixed header of a frame, holding seq, cmd and body length in that wire order. It is
 * built by MineDecoder and read by the encoders. Copy constructor and setHeader duplicate all
 * three fields.
 */
package cn.briroza.robot.netty;

public class MineFixHeader {
	
	/**
	 * Three 4-byte ints: seq, cmd and len.
	 */
	public final static int PACKET_HEADER_LEN = 12;
	private int mCmd;

	private int mLen;
	
	private int mSeq;

	public MineFixHeader(int seq, int cmd, int len) {
		mCmd = cmd;
		mLen = len;
		mSeq = seq;
	}


	public MineFixHeader(MineFixHeader header) {
		mCmd = header.mCmd;
		mLen = header.mLen;
		mSeq = header.mSeq;
	}
    
	/**
	 * Leaves cmd and len at their default of 0 as well, so it is equivalent to clear().
	 */
	public MineFixHeader() {
		mSeq = 0;
	}
	

    public void setHeader(MineFixHeader header) {
    	mCmd = header.mCmd;
    	mLen = header.mLen;
    	mSeq = header.mSeq;
    }
    
    public void setCmd(int cmd) {
    	mCmd = cmd;
    }
    
    public void setLen(int len) {
    	mLen = len;
    }
    
    public void setSeq(int seq) {
    	mSeq = seq;
    }
    public int getCmd() {
    	return mCmd;
    }
    
    public int getLen() {
    	return mLen;
    }
    
    public int getSeq() {
    	return mSeq;
    }

    /**
     * Resets all three fields to 0, giving a header-only frame with no body.
     */
    public void clear() {
    	mCmd = 0;
    	mLen = 0;
    	mSeq = 0;
	}


}
