package cn.briroza.robot.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Records the microphone from startrecording() to stoprecording() (16 kHz, mono, 16-bit):
 * getdate() gives the recording as the bytes of a WAV file, gettimeinterval() its length in whole
 * seconds.
 */
public class recorderutil {
    private static final int RATE = 16000;

    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private AudioRecord recorder;
    private Thread reader;
    private volatile boolean recording;

    public void startrecording() {
        // At least RATE/5 = 3200 bytes, that is 0.1 s of 16-bit mono at 32000 bytes per second.
        // This also guards against a negative error value from getMinBufferSize.
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        recorder.startRecording();
        recording = true;
        final byte[] buffer = new byte[size];
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // recording is volatile, so this thread sees the stop.
                while (recording) {
                    int n = recorder.read(buffer, 0, buffer.length);
                    // A negative read is an error code and ends the loop.
                    if (n < 0) {
                        break;
                    }
                    // Locked because the getters read pcm from other threads while recording goes
                    // on.
                    synchronized (pcm) {
                        pcm.write(buffer, 0, n);
                    }
                }
            }
        }, "recorder");
        reader.start();
    }

    public void stoprecording() {
        recording = false;
        try {
            // The reader is joined first, so it never reads from a stopped or released recorder.
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.stop();
        recorder.release();
    }

    /** The length of the recording in whole seconds. */
    public int gettimeinterval() {
        synchronized (pcm) {
            // 2 bytes per sample at 16000 samples per second is 32000 bytes a second. For example,
            // 80000 bytes gives 2 (2.5 s, rounded down).
            return pcm.size() / (RATE * 2);
        }
    }

    /** The recording as a WAV file. */
    public byte[] getdate() {
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        // A 44-byte WAV header goes before the samples, all little-endian. The RIFF size is 36
        // plus the data, that is the file length minus 8.
        ByteBuffer wav = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length);
        wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        // In order: PCM format 1, 1 channel, the rate, 32000 bytes per second, a block of 2 bytes,
        // 16 bits.
        wav.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return wav.array();
    }
}
