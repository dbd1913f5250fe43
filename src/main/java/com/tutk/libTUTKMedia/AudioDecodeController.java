/*
 * Decodes one audio source's encoded frames on a background thread. queueData appends frames to a
 * shared list, but only while the decode thread is running. The thread polls that list and decodes
 * each frame into a reusable output buffer. It reports the raw result to every registered
 * listener, then hands a trimmed copy of each non-negative result, with the owner object, to the
 * TUTKMedia instance for mixing and playback. startDecode stops any earlier thread before storing
 * the new format and starting a fresh one; stopDecode asks the thread to end, waits up to 500 ms,
 * interrupts it and drops whatever is still queued.
 */
package com.tutk.libTUTKMedia;

import com.tutk.libTUTKMedia.obj.AudioDataInfo;
import com.tutk.libTUTKMedia.utils.MediaCodecUtils;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;
import com.tutk.libmediaconvert.AudioConvert;
import com.tutk.libmediaconvert.AudioDecoder;

import java.util.ArrayList;

class AudioDecodeController {
    private DecodeThread decodeThread;
    /**
     * Shared between callers of queueData and the decode thread; adding and removing both lock
     * this controller instance, and stopDecode clears it after the thread is joined so a restarted
     * thread starts from an empty queue.
     */
    private volatile ArrayList<AudioDataInfo> pendingAudio = new ArrayList<>();
    private int sampleRate;
    private int bitDepth;
    private int audioId;
    /**
     * Opaque tag passed through unchanged to the listener callback and to the mix-and-play call,
     * marking which source the decoded audio belongs to.
     */
    private Object owner;

    protected void startDecode(int sampleRate, int bitDepth, int audioId) {
        // Stopping first keeps at most one decode thread per controller; the fields set next are
        // read by the new thread, so they must be stored before start().
        stopDecode();
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.audioId = audioId;
        decodeThread = new DecodeThread();
        decodeThread.start();
    }

    protected void stopDecode() {
        if (decodeThread != null) {
            decodeThread.requestStop();
            try {
                // Waits at most 500 ms; the interrupt then wakes a thread that is still in its 50
                // ms idle sleep so it can observe running == false.
                decodeThread.join(500);
                decodeThread.interrupt();
            } catch (NullPointerException | InterruptedException e) {
                MediaLogUtils.e("MediaAudioDecode", e.toString());
            }
            decodeThread = null;
        }
        pendingAudio.clear();
    }

    protected void setOwner(Object owner) {
        this.owner = owner;
    }

    protected Object getOwner() {
        return owner;
    }

    protected synchronized void queueData(byte[] mDataBytes, int length, long timeStamp) {
        // Frames arriving before startDecode, after stopDecode or after a failed codec creation
        // are dropped instead of queued.
        if (decodeThread != null && decodeThread.running) {
            AudioDataInfo audioDataInfo = new AudioDataInfo();
            audioDataInfo.mDataBytes = mDataBytes;
            audioDataInfo.length = length;
            audioDataInfo.timeStamp = timeStamp;
            pendingAudio.add(audioDataInfo);
        }
    }

    private class DecodeThread extends Thread {
        private volatile boolean running = true;

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            AudioDecoder decoder = new AudioDecoder();
            boolean createResult = decoder.create(AudioConvert.AudioCodec.getAudioCodec(audioId), sampleRate,
                    bitDepth == 8 ? 0 : 1, 0);
            MediaLogUtils.i("MediaAudioDecode", "===startDecodeThread=== mAudioID = " + audioId +
                    " mAudioSampleRate = " + sampleRate +
                    " mAudioBit = " + bitDepth + " result = " + createResult);
            // On codec creation failure the thread ends at once and clears running, so queueData
            // drops the frames that nothing would consume.
            if (!createResult) {
                running = false;
                return;
            }
            // Sized once from codec id and sample rate and reused for every frame, so listeners
            // receive the same array each time and its contents change on the next decode.
            int decodeOutLen = MediaCodecUtils.getDecodeAudioOutputBufferSize(audioId, sampleRate);
            byte[] decodeOutBuf = new byte[decodeOutLen];
            while (running) {
                if (pendingAudio.isEmpty()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        MediaLogUtils.e("MediaAudioDecode", e.toString());
                    }
                    continue;
                }
                AudioDataInfo audioDataInfo;
                synchronized (AudioDecodeController.this) {
                    audioDataInfo = pendingAudio.remove(0);
                }
                if (audioDataInfo == null || audioDataInfo.mDataBytes == null ||
                        audioDataInfo.mDataBytes.length == 0)
                    continue;
                int decodeResult = decoder.decode(audioDataInfo.mDataBytes, audioDataInfo.length, decodeOutBuf);
                // Listeners are called even when decodeResult is negative, so they also see decode
                // failures through the length argument.
                for (int index = 0; index < TUTKMedia.TK_getListeners().size(); index++) {
                    TUTKMedia.TK_getListeners().get(index).onAudioDecodeCallback(owner,
                            decodeOutBuf, decodeResult, audioId, sampleRate, bitDepth);
                }
                if (decodeResult >= 0) {
                    // A new array of exactly decodeResult bytes is handed on because decodeOutBuf
                    // is overwritten by the next frame; a result of 0 yields an empty frame.
                    audioDataInfo.mDataBytes = new byte[decodeResult];
                    System.arraycopy(decodeOutBuf, 0, audioDataInfo.mDataBytes, 0, decodeResult);
                    ((TUTKMedia) TUTKMedia.TK_getInstance()).TK_decode_onMixAndPlayAudio(owner, audioDataInfo);
                }
            }
            decoder.release();
            MediaLogUtils.i("MediaAudioDecode", " ------stop DecodeThread------");
        }
    }
}
