/*
 * Wraps the static FFmpeg video encoder. startEncodeVideo configures it and registers a listener,
 * each frame goes to encodeOneFrame, and encoded output reaches every TUTKMedia listener with the
 * start dimensions, a key-frame flag and a wall-clock timestamp.
 */
package com.tutk.libTUTKMedia;

import com.tutk.ffmpeg.FFmpeg;

public class FFmpegVideoEncode {
    private String mEncodeType;
    private int resolutionWidth;
    private int resolutionHeight;
    private FFmpeg.FFmpegListener mFFmpegListener = new FFmpeg.FFmpegListener() {
        @Override
        public void videoEncodeData(byte[] data, int type) {
            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                // type 1 is reported as true in the flag; the timestamp is taken on arrival of the
                // output, not at frame capture.
                TUTKMedia.TK_getListeners().get(i).onVideoEncodeCallback(data, resolutionWidth, resolutionHeight,
                        type == 1, System.currentTimeMillis());
            }
        }
    };

    protected void startEncodeVideo(String type, int width, int height, int frameRate, int bitRate, int rotate, int gop) {
        this.mEncodeType = type;
        this.resolutionWidth = width;
        this.resolutionHeight = height;

        FFmpeg.startVideoEncode(rotate, width, height, frameRate, bitRate, gop);
        FFmpeg.registerEncodeListener(mFFmpegListener);
    }

    protected void stopEncodeVideo() {
        FFmpeg.unRegisterEncodeListener(mFFmpegListener);
        FFmpeg.stopVideoEncode();
    }

    protected void onReceiveVideoData(byte[] data, int width, int height) {
        FFmpeg.encodeOneFrame(data);
    }
}
