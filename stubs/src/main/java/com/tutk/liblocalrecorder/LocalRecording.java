// Stand-in for the TUTK local recorder library (com.tutk.liblocalrecorder), which muxes received
// video and played audio into a file. It is not an MP4 muxer: it writes the frames as they come to
// the file it is given, after a header (magic "TKREC", video codec id, width, height, audio rate,
// channels, bits and the last key frame seen, which carries the stream's parameters). Each frame is
// a tag ('V' key video, 'v' other video, 'A' audio), a big-endian int length and the bytes. Video
// starts at the first key frame.
package com.tutk.liblocalrecorder;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalRecording {

    private int mWidth, mHeight, mSampleRate, mChannels, mBits;
    private boolean mSkipAudio, mWaitKeyFrame;
    private byte[] mKeyFrame = new byte[0];
    private DataOutputStream mOut;

    public synchronized void setRecorderVideoTrack(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public synchronized void setSkipAudio(boolean skipAudio) {
        mSkipAudio = skipAudio;
    }

    public synchronized void setAudioEnvironment(int sampleRate, int channels, int bits) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBits = bits;
    }

    public synchronized void setParserBuffer(byte[] keyFrame) {
        mKeyFrame = keyFrame.clone();
    }

    /** false when a recording is already open or the file cannot be written. */
    public synchronized boolean startRecording(int videoCodecId, String path, boolean withVideo) {
        if (mOut != null) {
            return false;
        }
        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            out.writeBytes("TKREC");
            for (int v : new int[]{videoCodecId, mWidth, mHeight, mSampleRate, mChannels, mBits, mKeyFrame.length}) {
                out.writeInt(v);
            }
            out.write(mKeyFrame);
            mOut = out;
            mWaitKeyFrame = true;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean isRecording() {
        return mOut != null;
    }

    public synchronized void recordVideoFrame(byte[] data, int len, boolean isKeyFrame) {
        if (mOut == null || (mWaitKeyFrame && !isKeyFrame)) {
            return;
        }
        mWaitKeyFrame = false;
        write(isKeyFrame ? 'V' : 'v', data, len);
    }

    public synchronized void recodeAudioFrame(byte[] pcm, int len) {
        if (mOut != null && !mSkipAudio && !mWaitKeyFrame) {
            write('A', pcm, len);
        }
    }

    public synchronized void stopRecording() {
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException e) {
                // the file keeps what was written
            }
            mOut = null;
        }
    }

    private void write(char tag, byte[] data, int len) {
        try {
            mOut.writeByte(tag);
            mOut.writeInt(len);
            mOut.write(data, 0, len);
        } catch (IOException e) {
            stopRecording();
        }
    }
}
