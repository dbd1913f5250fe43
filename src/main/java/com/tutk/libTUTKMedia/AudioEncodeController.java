/*
 * Captures microphone audio and encodes it on a background thread. The thread creates the encoder
 * and opens a mono AudioRecord on the VOICE_COMMUNICATION source. It publishes the recorder's
 * audio session id and notifies TUTKMedia.M_AUDIO_RECORD, which the mixer waits on before building
 * its AudioTrack. It then loops: read a PCM chunk, optionally pass it through the shared echo
 * canceler, encode it, and hand each positive-length packet to every registered listener with the
 * current wall-clock time. The canceler is created lazily on the first chunk while sIsRequestAEC
 * is set, and released at thread end only if that request has been cleared.
 */
package com.tutk.libTUTKMedia;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tutk.aec.AcousticEchoCanceler;
import com.tutk.libTUTKMedia.utils.MediaCodecUtils;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;
import com.tutk.libmediaconvert.AudioConvert;
import com.tutk.libmediaconvert.AudioEncoder;

class AudioEncodeController {
    private int sampleRate;
    private int bitDepth;
    private int audioId;
    private int inputBufferSize;
    private EncodeThread encodeThread;
    /**
     * -1 while no recorder is active; set from the AudioRecord once recording starts and reset to
     * -1 when the thread finishes.
     */
    private int recordSessionId = -1;

    /**
     * inputBufferSize of -1 selects the codec's default chunk size; any other value is used
     * directly as the read size in bytes.
     */
    protected void startEncode(int sampleRate, int bitDepth, int audioId, int inputBufferSize) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.audioId = audioId;
        this.inputBufferSize = inputBufferSize;
        encodeThread = new EncodeThread();
        encodeThread.start();
    }

    protected void stopEncode() {
        if (encodeThread != null) {
            encodeThread.requestStop();
            try {
                // The loop checks running only between reads, so a read in progress can delay
                // exit; after 500 ms the reference is dropped whether or not the thread has ended.
                encodeThread.join(500);
            } catch (InterruptedException e) {
                MediaLogUtils.e("MediaAudioEncode", e.toString());
            }
            encodeThread = null;
        }
    }

    protected int getRecordSessionId() {
        return recordSessionId;
    }

    private class EncodeThread extends Thread {
        private volatile boolean running = true;

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            AudioEncoder encoder = new AudioEncoder();
            boolean createResult = encoder.create(AudioConvert.AudioCodec.getAudioCodec(audioId),
                    sampleRate,
                    bitDepth == 8 ? 0 : 1, 0);
            MediaLogUtils.i("MediaAudioEncode", " ------startEncodeThread------ mAudioID = "
                    + audioId + " mAudioSampleRate = " + sampleRate
                    + " mAudioBit = " + bitDepth + " result = " + createResult);
            // On codec failure no recorder is opened and no notify is sent, so the mixer's 500 ms
            // wait times out and it picks its own session.
            if (!createResult)
                return;

            int audioFormat = bitDepth == 8 ?
                    AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            // The reported minimum buffer size for this rate and format is used directly as the
            // recorder's buffer size.
            int mMinBufSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    audioFormat);

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    audioFormat, mMinBufSize);
            // A recorder that failed to initialize (no microphone or no permission) cannot start.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                encoder.release();
                audioRecord.release();
                return;
            }

            audioRecord.startRecording();
            recordSessionId = audioRecord.getAudioSessionId();
            MediaLogUtils.i("MediaAudioEncode", " minBufferSize = " + mMinBufSize
                    + " mRecordSessionId = " + recordSessionId);
            // notify wakes only one thread waiting on this lock, and only a thread already
            // waiting; the mixer checks the session id before waiting, so a notify that comes
            // first is not lost.
            synchronized (TUTKMedia.M_AUDIO_RECORD) {
                TUTKMedia.M_AUDIO_RECORD.notify();
            }
            byte[] record;
            if (inputBufferSize == -1) { // -1 means the codec's default input size
                record = new byte[MediaCodecUtils.getEncodeAudioInputBufferSize(audioId, sampleRate)];
            } else {
                record = new byte[inputBufferSize];
            }
            while (running) {
                // Blocks until audio is available; zero or negative results, which signal errors,
                // skip processing for this iteration.
                int dataSize = audioRecord.read(record, 0, record.length);
                if (dataSize > 0) {
                    if (TUTKMedia.sIsRequestAEC) {
                        // Double-checked under M_ACOUSTIC_ECHO_CANCELER so only one canceler is
                        // created even if another thread races here; it is initialised with the
                        // recorder's actual sample rate and 8 or 16 bits.
                        if (TUTKMedia.sAcousticEchoCanceler == null) {
                            synchronized (TUTKMedia.M_ACOUSTIC_ECHO_CANCELER) {
                                if (TUTKMedia.sAcousticEchoCanceler == null) {
                                    MediaLogUtils.w("MediaAudioEncode", "=== start AEC ===");
                                    TUTKMedia.sAcousticEchoCanceler = new AcousticEchoCanceler();
                                    TUTKMedia.sAcousticEchoCanceler.init(audioRecord.getSampleRate(),
                                            audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16);
                                }
                            }
                        }
                        TUTKMedia.sAcousticEchoCanceler.processCapture(record, dataSize);
                    }
                    // A new output array per chunk, sized from codec, rate and the full
                    // read-buffer length, so each listener call gets its own array.
                    byte[] encodeBuf = new byte[MediaCodecUtils.getEncodeAudioOutputBufferSize
                            (audioId, sampleRate, record.length)];
                    int encodeResult = encoder.encode(record, dataSize, encodeBuf);
                    // Zero or negative encode results drop the chunk without notifying anyone.
                    if (encodeResult > 0) {
                        for (int index = 0; index < TUTKMedia.TK_getListeners().size(); index++) {
                            TUTKMedia.TK_getListeners().get(index)
                                    .onAudioEncodeCallback(encodeBuf, encodeResult, System.currentTimeMillis());
                        }
                    }
                }
            }

            encoder.release();
            audioRecord.stop();
            audioRecord.release();
            // While AEC is still requested the canceler outlives this thread and stays available
            // to the mixer's processPlayback; it is released only once the request has been turned
            // off.
            if (TUTKMedia.sAcousticEchoCanceler != null && !TUTKMedia.sIsRequestAEC) {
                MediaLogUtils.w("MediaAudioEncode", "=== stop AEC ===");
                TUTKMedia.sAcousticEchoCanceler.release();
                TUTKMedia.sAcousticEchoCanceler = null;
            }
            recordSessionId = -1;
            MediaLogUtils.i("MediaAudioEncode", " ------stop Audio EncodeThread------");
        }
    }
}
