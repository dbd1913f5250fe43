/*
 * Mutable holder pairing a raw audio frame with its timestamp and size.
 */
package com.tutk.p2p.obj;

public class AudioDataInfo {
    public byte[] mDataBytes;
    public long timeStamp;
    public int size;
}
