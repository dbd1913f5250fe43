/*
 * Receives decode statistics for each video and audio session: fps, dropped and received frames,
 * bitrate and a timestamp.
 */
package com.tutk.libTUTKMedia.inner;

public interface OnDebugListener {

    void videoDecodeDebug(Object pSession, int fps, int dropFrame, int receivedFrame, int bitRate, long ts);

    void audioDecodeDebug(Object pSession, int fps, int dropFrame, int receivedFrame, int bitRate, long ts);
}
