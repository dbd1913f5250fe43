/*
 * Holds one video frame's bytes, timestamp, sequence number and I-frame flag.
 */
package com.tutk.libTUTKMedia.obj;

public class VideoDataInfo {

    public byte[] mDataBytes;

    public long timeStamp;

    public int number;

    public boolean isIFrame;

}
