/*
 * Mutable counters and timestamps for audio debug statistics, all starting at zero.
 */
package com.tutk.libTUTKMedia.obj;

public class AudioDebugInfo {

    public int fps = 0;

    public int dropFrameCount = 0;

    public int receivedCount = 0;

    public long sizeTime = 0L;

    public long currentTimeStamp = 0L;

    public long lastTimeStamp = 0L;
}
