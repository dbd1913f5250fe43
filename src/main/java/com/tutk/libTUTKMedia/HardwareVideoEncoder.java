package com.tutk.libTUTKMedia;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.tutk.libTUTKMedia.utils.MediaCodecUtils;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes camera frames with MediaCodec and passes each encoded frame to the media listeners, as
 * FFmpegVideoEncode does for the soft path. The codec configuration is put in front of every key
 * frame, so a receiver can start at any of them. A codec that cannot start or fails later is
 * reported through onVideoEncodeUnSupport.
 */
class HardwareVideoEncoder {
    private static final String TAG = "HardwareVideoEncoder";
    private MediaCodec mMediaCodec;
    private int mWidth;
    private int mHeight;
    private byte[] mConfig = new byte[0];

    /**
     * gop is the key-frame interval in seconds, as KEY_I_FRAME_INTERVAL takes it.
     */
    protected void startEncoding(String mime, int width, int height, int frameRate, int bitRate, int rotation, int gop) {
        // Frames arrive already turned by rotation, so 90 and 270 swap the sides.
        boolean turned = rotation == 90 || rotation == 270;
        // E.g. 640x480 turned by 90 is encoded as 480x640.
        mWidth = turned ? height : width;
        mHeight = turned ? width : height;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, mWidth, mHeight);
            // The gray-listed devices are fed I420, all others NV12.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecUtils.getEncodeSupport() == MediaCodecUtils.ENCODE_GRAY
                    ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                    : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, gop);
            mMediaCodec = MediaCodec.createEncoderByType(mime);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (IOException | RuntimeException e) {
            MediaLogUtils.e(TAG, "startEncoding " + e);
            // Any start failure releases the codec and reports the hardware path as unsupported.
            unSupport();
        }
    }

    protected void queueFrame(byte[] yuv, int width, int height) {
        // Null before a start, after stop and after a failure; frames are then dropped.
        if (mMediaCodec == null) {
            return;
        }
        try {
            // Waits up to 10 ms for an input buffer; if none frees, this frame is dropped but
            // output is still drained.
            int inIndex = mMediaCodec.dequeueInputBuffer(10000);
            if (inIndex >= 0) {
                // getInputBuffer(int) exists only from Lollipop; earlier versions index the buffer
                // array.
                ByteBuffer in = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? mMediaCodec.getInputBuffers()[inIndex] : mMediaCodec.getInputBuffer(inIndex);
                in.clear();
                // A frame larger than the buffer is cut to fit rather than overflowing it.
                int size = Math.min(yuv.length, in.remaining());
                in.put(yuv, 0, size);
                // The presentation time is in microseconds, as MediaCodec expects.
                mMediaCodec.queueInputBuffer(inIndex, 0, size, System.nanoTime() / 1000, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex;
            // A timeout of 0 drains only ready output; any negative result (try again, format or
            // buffers changed) ends the loop.
            while ((outIndex = mMediaCodec.dequeueOutputBuffer(info, 0)) >= 0) {
                ByteBuffer out = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? mMediaCodec.getOutputBuffers()[outIndex] : mMediaCodec.getOutputBuffer(outIndex);
                byte[] data = new byte[info.size];
                // info.size bytes are copied from info.offset, so the buffer can go back to the
                // codec at once.
                out.position(info.offset);
                out.get(data);
                mMediaCodec.releaseOutputBuffer(outIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The configuration is flagged as config; it is kept, not sent, and replaced
                    // if the codec emits a new one.
                    mConfig = data;
                    continue;
                }
                boolean isKey = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                if (isKey) {
                    // E.g. 30 config bytes and 5000 frame bytes give a 5030-byte key frame.
                    byte[] frame = new byte[mConfig.length + data.length];
                    System.arraycopy(mConfig, 0, frame, 0, mConfig.length);
                    System.arraycopy(data, 0, frame, mConfig.length, data.length);
                    data = frame;
                }
                for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                    TUTKMedia.TK_getListeners().get(i).onVideoEncodeCallback(data, mWidth, mHeight, isKey, System.currentTimeMillis());
                }
            }
        } catch (IllegalStateException e) {
            // A codec in a bad state mid-stream is treated like a failed start.
            MediaLogUtils.e(TAG, "queueFrame " + e);
            unSupport();
        }
    }

    protected void stopEncoding() {
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (IllegalStateException e) {
                MediaLogUtils.e(TAG, "stopEncoding " + e);
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }

    private void unSupport() {
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
            TUTKMedia.TK_getListeners().get(i).onVideoEncodeUnSupport();
        }
    }
}
