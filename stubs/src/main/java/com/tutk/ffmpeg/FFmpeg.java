// Stand-in for the TUTK FFmpeg codec library (the JNI wrapper com.tutk.ffmpeg.FFmpeg). It is not a
// video codec: encoding hands each I420 picture on in a packet that starts with the picture's width
// and height (big-endian ints), marking a key frame every fps * gop frames; decoding checks such a
// packet and returns the picture with its size. The decode surface is kept; nothing draws on it.
package com.tutk.ffmpeg;

import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FFmpeg {

    public interface FFmpegListener {
        /** type 1 marks a key frame. */
        void videoEncodeData(byte[] data, int type);
    }

    private static final List<FFmpegListener> sListeners = new CopyOnWriteArrayList<>();
    private static int sWidth, sHeight, sKeyInterval, sFrameCount;
    private static boolean sEncoding;

    /** The pictures given to encodeOneFrame are already turned by rotate degrees. */
    public static synchronized void startVideoEncode(int rotate, int width, int height, int fps, int bitRate, int gop) {
        boolean turned = rotate == 90 || rotate == 270;
        sWidth = turned ? height : width;
        sHeight = turned ? width : height;
        sKeyInterval = Math.max(1, fps * gop);
        sFrameCount = 0;
        sEncoding = true;
    }

    public static void encodeOneFrame(byte[] yuv) {
        byte[] packet;
        int type;
        synchronized (FFmpeg.class) {
            int size = sWidth * sHeight * 3 / 2;
            if (!sEncoding || yuv == null || yuv.length < size) {
                return;
            }
            packet = ByteBuffer.allocate(8 + size).putInt(sWidth).putInt(sHeight).put(yuv, 0, size).array();
            type = sFrameCount++ % sKeyInterval == 0 ? 1 : 0;
        }
        for (FFmpegListener l : sListeners) {
            l.videoEncodeData(packet, type);
        }
    }

    public static synchronized void stopVideoEncode() {
        sEncoding = false;
    }

    public static void registerEncodeListener(FFmpegListener listener) {
        sListeners.add(listener);
    }

    public static void unRegisterEncodeListener(FFmpegListener listener) {
        sListeners.remove(listener);
    }

    private int mCodecId = -1;
    private Surface mSurface;

    /** codecId 'N' is H.264 and 'P' is HEVC; both carry the same packets here. */
    public void startVideoDecode(int codecId) {
        mCodecId = codecId;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    /** Returns the I420 picture and writes its width and height to outWH, or null for a bad packet. */
    public byte[] decodeOneFrame(byte[] data, int len, int[] outWH) {
        if ((mCodecId != 'N' && mCodecId != 'P') || data == null || len < 8 || len > data.length) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(data, 0, len);
        int width = in.getInt(), height = in.getInt();
        if (width <= 0 || height <= 0 || (long) width * height * 3 / 2 != len - 8) {
            return null;
        }
        byte[] picture = new byte[len - 8];
        in.get(picture);
        outWH[0] = width;
        outWH[1] = height;
        return picture;
    }

    public void stopVideoDecode() {
        mCodecId = -1;
        mSurface = null;
    }
}
