/*
 * Holds one audio buffer, its valid length and its timestamp.
 */
package com.tutk.libTUTKMedia.obj;

public class AudioDataInfo {

    public byte[] mDataBytes;

    public int length;

    public long timeStamp;

}
