/*
 * Mixes decoded audio from several sources and plays it through one AudioTrack. Decoders push
 * frames into a per-source list keyed by an owner object. A mixer thread repeatedly takes the head
 * frame of every source, using silence in place of an empty source or of a frame lagging more than
 * maxSkewMs behind that source's newest frame. It averages the frames, gives the result to the
 * echo canceler's playback side when AEC is requested, writes it to the track and, if enabled, to
 * the recording. Before opening the track the thread waits up to 500 ms for the capture session id
 * so playback joins the recorder's session. Once a second, per-source stats go to the debug
 * listeners.
 */
package com.tutk.libTUTKMedia;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.tutk.libTUTKMedia.obj.AudioDataInfo;
import com.tutk.libTUTKMedia.obj.AudioDebugInfo;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.util.ArrayList;

class AudioMixerController {
    private int sampleRate;
    private int bitDepth;
    /**
     * Static, so setMaxSkewMs changes the lag limit for every mixer. Example: newest pushed
     * timestamp 1400 and current frame 1000 give a lag of 400, which exceeds 300, so that frame is
     * dropped.
     */
    private static long maxSkewMs = 300;
    private MixerThread mixerThread;
    /**
     * Filled and emptied together with debugInfos by addSource and removeSource, using the same
     * keys, so the mixer can pair the two maps by the same valueAt index.
     */
    private final ArrayMap<Object, ArrayList<AudioDataInfo>> decodeBuffers = new ArrayMap<>();
    private final ArrayMap<Object, AudioDebugInfo> debugInfos = new ArrayMap<>();
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Gate for copying mixed output into the recording; cleared by every stopMixer.
     */
    private boolean recordingEnabled;

    protected void startMixer(int sampleRate, int bitDepth) {
        // Restarting clears every registered source, so addSource must be called again after
        // startMixer.
        stopMixer();
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        mixerThread = new MixerThread();
        mixerThread.start();
    }

    protected void stopMixer() {
        disableRecording();
        if (mixerThread != null) {
            mixerThread.requestStop();
            try {
                mixerThread.join(500);
                mixerThread.interrupt();
            } catch (NullPointerException | InterruptedException e) {
                MediaLogUtils.e("MediaAudioMixer", e.toString());
            }
            mixerThread = null;
        }
        // Cleared only after the thread has been asked to stop and joined, so queued frames and
        // counters do not carry over to the next mixer thread.
        decodeBuffers.clear();
        debugInfos.clear();
        recordingEnabled = false;
    }

    public synchronized void addSource(Object object) {
        // Adding an existing key replaces its list and counters, discarding frames already queued
        // for it.
        decodeBuffers.put(object, new ArrayList<>());
        debugInfos.put(object, new AudioDebugInfo());
    }

    public synchronized void removeSource(Object object) {
        decodeBuffers.remove(object);
        debugInfos.remove(object);
    }

    protected void enableRecording() { recordingEnabled = true; }

    protected void disableRecording() { recordingEnabled = false; }

    /**
     * Frames for owners that were never added are dropped. lastTimeStamp records the newest pushed
     * frame, which the mixer compares against to measure lag.
     */
    public synchronized void pushAudio(Object object, AudioDataInfo audioDataInfo) {
        ArrayList<AudioDataInfo> list = decodeBuffers.get(object);
        if (list != null)
            list.add(audioDataInfo);
        AudioDebugInfo info = debugInfos.get(object);
        if (info != null) {
            info.receivedCount++;
            info.lastTimeStamp = audioDataInfo.timeStamp;
        }
    }

    /**
     * Returns 0 when the source is unknown or has nothing queued; otherwise the timestamp of the
     * frame the mixer last took, not the newest one pushed.
     */
    protected synchronized long getCurrentTimeStamp(Object object) {
        ArrayList<AudioDataInfo> list = decodeBuffers.get(object);
        if (list == null || list.size() == 0)
            return 0;
        return debugInfos.get(object).currentTimeStamp;
    }

    protected void setVolume(int volume) {
        if (loudnessEnhancer != null) {
            // LoudnessEnhancer takes its target gain in millibels, so volume 4 gives 2000 mB,
            // about +20 dB. Nothing happens until the mixer thread has created the enhancer.
            loudnessEnhancer.setTargetGain(volume * 500);
            MediaLogUtils.w("MediaAudioMixer", " setMixerVolume = " + volume);
        }
    }

    protected static void setMaxSkewMs(long maxSkewMs) {
        AudioMixerController.maxSkewMs = maxSkewMs;
    }

    private class MixerThread extends Thread {
        private volatile boolean running = true;

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            MediaLogUtils.i("MediaAudioMixer", "===startAudioMixer=== mAudioSampleRate = " + sampleRate
                    + " mAudioBit = " + bitDepth);
            int audioFormat = bitDepth == 8 ?
                    AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            int mMinBufSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    audioFormat);
            // Returning here means no track or enhancer was created and the thread ends; the
            // sources stay registered.
            if (mMinBufSize == AudioTrack.ERROR || mMinBufSize == AudioTrack.ERROR_BAD_VALUE) {
                MediaLogUtils.e("MediaAudioMixer", "getMinBufferSize error " + "mMinBufSize = " + mMinBufSize);
                return;
            }
            // If capture has not started yet, waits up to 500 ms for the encode thread's notify on
            // M_AUDIO_RECORD.
            if (((TUTKMedia) TUTKMedia.TK_getInstance()).TK_audio_getRecordSessionId() == -1) {
                synchronized (TUTKMedia.M_AUDIO_RECORD) {
                    try {
                        TUTKMedia.M_AUDIO_RECORD.wait(500);
                    } catch (InterruptedException e) {
                        MediaLogUtils.e("MediaAudioMixer", e.toString());
                    }
                }
            }
            int recordID = ((TUTKMedia) TUTKMedia.TK_getInstance()).TK_audio_getRecordSessionId();
            if (recordID == -1) {
                // Without a capture session, API 21 asks the track to generate a new session id
                // while other levels pass 0.
                recordID = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ?
                        AudioManager.AUDIO_SESSION_ID_GENERATE : 0;
            }
            MediaLogUtils.w("MediaAudioMixer", "get recordSessionId = " + recordID);
            AudioTrack audioTrack;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();
                AudioFormat format = new AudioFormat.Builder()
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(audioFormat)
                        .setSampleRate(sampleRate)
                        .build();
                audioTrack = new AudioTrack(audioAttributes,
                        format,
                        mMinBufSize, AudioTrack.MODE_STREAM,
                        recordID);
            } else {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        audioFormat, mMinBufSize, AudioTrack.MODE_STREAM,
                        recordID);
            }
            // An uninitialised track ends the thread before play and before the enhancer exists.
            if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                MediaLogUtils.e("MediaAudioMixer", " ===AudioTrack.STATE_UNINITIALIZED=== ");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(AudioTrack.getMaxVolume());
            } else {
                audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            }

            audioTrack.play();
            try {
                // The enhancer is attached to the track's session and later adjusted by setVolume;
                // if creation throws, playback continues without it.
                loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                loudnessEnhancer.setEnabled(true);
            } catch (RuntimeException e) {
                MediaLogUtils.e("MediaAudioMixer", e.toString());
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }
            }
            // Describes the recording as mono at the mixer's rate and bit depth, matching the
            // frames passed to recodeAudioFrame below.
            TUTKMedia.TK_getRecording().setAudioEnvironment(sampleRate, 1, bitDepth);
            long lastDebugTime = 0;
            int audioBufferSize = 0;
            while (running) {
                long currentTime = System.currentTimeMillis();
                // Once per second each source's counters are reported, then fps and sizeTime are
                // reset so the next report covers only that second.
                if (currentTime - lastDebugTime > 1000) {
                    lastDebugTime = currentTime;
                    for (Object object : debugInfos.keySet()) {
                        AudioDebugInfo adi = debugInfos.get(object);
                        ArrayList<AudioDataInfo> list = decodeBuffers.get(object);
                        if (adi == null || list == null)
                            continue;
                        for (int index = 0; index < TUTKMedia.TK_getDebugListeners().size(); index++) {
                            TUTKMedia.TK_getDebugListeners().get(index).audioDecodeDebug(object,
                                    adi.receivedCount,
                                    adi.dropFrameCount,
                                    adi.fps,
                                    list.size(),
                                    adi.sizeTime);
                        }
                        adi.fps = 0;
                        adi.sizeTime = 0;
                    }
                }
                int decodeBuffersSize = decodeBuffers.size();
                // With no sources the thread idles in 100 ms steps instead of mixing.
                if (decodeBuffersSize == 0) {
                    SystemClock.sleep(100);
                    continue;
                }
                // One slot per source, filled in the maps' index order.
                byte[][] mixerBuffer = new byte[decodeBuffersSize][];
                int silence = 0;
                for (int index = 0; index < decodeBuffersSize; index++) {
                    // an empty source, or a frame lagging too far behind the newest one, becomes silence
                    try {
                        AudioDataInfo audioDataInfo;
                        synchronized (AudioMixerController.this) {
                            // remove(0) on an empty list throws, and the catch turns that slot
                            // into silence.
                            audioDataInfo = decodeBuffers.valueAt(index).remove(0);
                        }
                        // The first real frame fixes the silence length; before any frame has
                        // arrived, silence slots are zero-length arrays.
                        if (audioBufferSize == 0)
                            audioBufferSize = audioDataInfo.mDataBytes.length;
                        AudioDebugInfo debugInfo = debugInfos.valueAt(index);
                        debugInfo.fps++;
                        debugInfo.currentTimeStamp = audioDataInfo.timeStamp;
                        // Lag of this frame behind the newest frame pushed for the same source, in
                        // timestamp units.
                        debugInfo.sizeTime = debugInfo.lastTimeStamp - audioDataInfo.timeStamp;
                        if (debugInfo.sizeTime > maxSkewMs) {
                            debugInfo.dropFrameCount++;
                            // Throwing jumps to the catch, so the late frame is discarded and
                            // replaced with silence rather than played.
                            throw new Exception();
                        }
                        mixerBuffer[index] = audioDataInfo.mDataBytes;
                    } catch (Exception e) {
                        mixerBuffer[index] = new byte[audioBufferSize];
                        silence++;
                    }
                }
                // Nothing is written in a round where every source was silent.
                if (silence == decodeBuffersSize)
                    continue;
                byte[] out = mixFrames(mixerBuffer);
                // null means the frames in this round differ in length, so the round is skipped.
                if (out == null)
                    continue;
                if (TUTKMedia.sIsRequestAEC) {
                    if (TUTKMedia.sAcousticEchoCanceler != null) {
                        // The mixed output goes to the shared canceler's playback side, the
                        // counterpart of processCapture in the encode thread.
                        TUTKMedia.sAcousticEchoCanceler.processPlayback(out, out.length);
                    }
                }
                // In stream mode this write blocks until the track accepts the data, which paces
                // the loop at playback speed.
                audioTrack.write(out, 0, out.length);
                if (recordingEnabled && TUTKMedia.TK_getRecording().isRecording())
                    TUTKMedia.TK_getRecording().recodeAudioFrame(out, out.length);
            }

            // Reached only after stopMixer clears running; the track and enhancer are released by
            // this thread, not by the caller.
            audioTrack.stop();
            audioTrack.release();
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            loudnessEnhancer = null;
            MediaLogUtils.i("MediaAudioMixer", " ------stop AudioMixer------");
        }

        // averages the 16-bit little-endian PCM samples of all sources into the first buffer
        private byte[] mixFrames(byte[][] mixerBuffer) {
            if (mixerBuffer == null || mixerBuffer.length == 0)
                return null;
            // A single source is returned unchanged; with several, the result overwrites the first
            // source's array in place.
            byte[] out = mixerBuffer[0];
            if (mixerBuffer.length == 1)
                return out;
            // Every buffer must match the first in length; one mismatch rejects the whole round.
            for (byte[] buf : mixerBuffer) {
                if (buf == null || buf.length != out.length) {
                    MediaLogUtils.e("MediaAudioMixer", " MixAudio length error");
                    return null;
                }
            }
            int mixerCount = mixerBuffer.length;
            int sampleLength = out.length / 2;
            short[][] sampleBuf = new short[mixerCount][sampleLength];
            for (int sourceIndex = 0; sourceIndex < mixerCount; sourceIndex++) {
                for (int index = 0; index < sampleLength; index++) {
                    // Each byte pair forms one signed sample, low byte first: bytes 0x10, 0xFF
                    // give 0xFF10, which is -240 as a short.
                    sampleBuf[sourceIndex][index] = (short) ((mixerBuffer[sourceIndex][2 * index] & 0xff) |
                            (mixerBuffer[sourceIndex][2 * index + 1] & 0xff) << 8);
                }
            }
            short[] tempBuf = new short[sampleLength];
            for (int sampleIndex = 0; sampleIndex < sampleLength; sampleIndex++) {
                int temp = 0;
                for (int sourceIndex = 0; sourceIndex < mixerCount; sourceIndex++) {
                    temp += sampleBuf[sourceIndex][sampleIndex];
                }
                // Summing in an int cannot overflow before the division: 20000 and 16000 average
                // to 18000. Integer division truncates toward zero, so -3 over 2 sources gives -1.
                tempBuf[sampleIndex] = (short) (temp / mixerCount);
            }
            for (int index = 0; index < sampleLength; index++) {
                out[2 * index] = (byte) (tempBuf[index] & 0xff);
                // The short is sign-extended to int, and the mask keeps only bits 8 to 15, so -240
                // is written back as 0x10, 0xFF.
                out[2 * index + 1] = (byte) ((tempBuf[index] & 0xff00) >> 8);
            }
            return out;
        }
    }
}
