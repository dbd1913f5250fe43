/*
 * Mutable holder pairing a raw video frame with a flag byte and timestamp.
 */
package com.tutk.p2p.obj;

public class VideoDataInfo {
    public byte[] mDataBytes;
    public byte flag;
    public long timeStamp;
}
