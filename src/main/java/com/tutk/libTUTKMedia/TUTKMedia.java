/*
 * Front end of a media library that routes camera capture and encoding, multi-stream video
 * decoding, microphone capture, and multi-stream audio playback through one singleton. Each public
 * call checks whether a matching preview or controller is bound or registered under the given tag,
 * forwards to it, and otherwise only logs an error. Video decoders and audio decoders sit in
 * synchronized lists and are looked up by tag with equals; decoded audio goes through one shared
 * mixer. A static volatile flag records whether echo cancellation is wanted, which is true only
 * while microphone capture and at least one audio decoder run together. Start calls must precede
 * the calls that look up their tag.
 */
package com.tutk.libTUTKMedia;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.tutk.aec.AcousticEchoCanceler;
import com.tutk.libTUTKMedia.inner.ITUTKMedia;
import com.tutk.libTUTKMedia.inner.OnDebugListener;
import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.obj.AudioDataInfo;
import com.tutk.libTUTKMedia.permission.PermissionCheck;
import com.tutk.libTUTKMedia.utils.MediaCodecSetting;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;
import com.tutk.liblocalrecorder.LocalRecording;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class TUTKMedia implements ITUTKMedia {

    private static final String TAG = "TUTKMedia";

    /**
     * The constructor runs once, when the holder class is first initialized; it logs the version
     * string and then runs the permission check.
     */
    private TUTKMedia() {
        MediaLogUtils.i(TAG, " VERSION :" + TK_getMediaVersion());
        PermissionCheck.check();
    }

    /********************************************************************************************************
     ********************************************************************************************************
     *                                                   single
     ********************************************************************************************************
     ********************************************************************************************************/

    private static class Holder {
        /**
         * Lazy holder idiom: the JVM initializes this nested class on the first access to any of
         * its fields, and does so only once, even across threads. Calling TK_getListeners,
         * TK_getRecording or TK_getDebugListeners before TK_getInstance therefore also builds the
         * singleton and runs its constructor.
         */
        private static final TUTKMedia instance = new TUTKMedia();
        private static final LocalRecording recording = new LocalRecording();
        /**
         * Both listener lists are shared statically, so every caller of the getters below sees the
         * same lists.
         */
        private static final List<OnMediaListener> listeners = Collections.synchronizedList(new Vector<OnMediaListener>());
        private static final List<OnDebugListener> debugListeners = Collections.synchronizedList(new Vector<OnDebugListener>());
    }


    /**
     * Callers only get the interface type; the private constructor leaves this holder field as the
     * only instance.
     */
    public static ITUTKMedia TK_getInstance() {
        return Holder.instance;
    }


    /**
     * These three getters are protected static, so other classes in the package can reach the
     * shared listeners and recorder without an instance.
     */
    protected static List<OnMediaListener> TK_getListeners() {
        return Holder.listeners;
    }

    protected static LocalRecording TK_getRecording() {
        return Holder.recording;
    }

    protected static List<OnDebugListener> TK_getDebugListeners() {
        return Holder.debugListeners;
    }


    /********************************************************************************************************
     ********************************************************************************************************
     *                                                  监听对象
     ********************************************************************************************************
     ********************************************************************************************************/

    @Override
    public void TK_registerListener(OnMediaListener listener) {
        // New listeners go in at index 0, so the most recently registered listener is first in the
        // list. A duplicate, found by equals through contains, is not added again and is only
        // logged.
        if (!TK_getListeners().contains(listener)) {
            TK_getListeners().add(0, listener);
        } else {
            MediaLogUtils.e(TAG, " TK_registerListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterListener(OnMediaListener listener) {
        // Removing a listener that was never registered leaves the list unchanged and only logs an
        // error.
        if (TK_getListeners().contains(listener)) {
            TK_getListeners().remove(listener);
        } else {
            MediaLogUtils.e(TAG, " TK_unRegisterListener error ! not found this listener");
        }
    }

    @Override
    public void TK_registerDebugListener(OnDebugListener listener) {
        if (!TK_getDebugListeners().contains(listener)) {
            // Debug listeners follow the same rule as media listeners: newest first, with no
            // duplicates.
            TK_getDebugListeners().add(0, listener);
        } else {
            MediaLogUtils.e(TAG, " TK_registerDebugListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterDebugListener(OnDebugListener listener) {
        if (TK_getDebugListeners().contains(listener)) {
            TK_getDebugListeners().remove(listener);
        } else {
            MediaLogUtils.e(TAG, " TK_unRegisterDebugListener error ! not found this listener");
        }
    }


    @Override
    public void TK_setDebug(boolean enable) {
        // Debug mode is stored in the codec settings class, not in this singleton.
        MediaCodecSetting.setDebugMode(enable);
    }

    /********************************************************************************************************
     ********************************************************************************************************
     *                                                  采集编码和预览
     ********************************************************************************************************
     ********************************************************************************************************/
    private CameraEncodePreview mEncodePreview;
    /**
     * Two preview kinds can be bound at once, one in each field. Most preview calls below try
     * mEncodePreview2 first and fall back to mEncodePreview.
     */
    private CameraEncodePreview2 mEncodePreview2;

    @Override
    public void TK_encode_bindView(CameraEncodePreview2 preview) {
        // Only the first bind of each kind is kept; a second bind is ignored until
        // TK_encode_unBindView clears that field.
        if (mEncodePreview2 == null) {
            mEncodePreview2 = preview;
        } else {
            MediaLogUtils.e(TAG, " TK_encode_bindView error ! this has already bindView");
        }
    }

    @Override
    public void TK_encode_bindView(CameraEncodePreview preview) {
        if (mEncodePreview == null) {
            mEncodePreview = preview;
        } else {
            MediaLogUtils.e(TAG, " TK_encode_bindView error ! this has already bindView");
        }
    }

    @Override
    public void TK_encode_unBindView() {
        // One call releases just one preview, the second kind first. With both kinds bound, the
        // first call uninitializes and clears mEncodePreview2, and a second call stops and clears
        // mEncodePreview.
        if (mEncodePreview2 != null) {
            mEncodePreview2.unInitCameraPreview();
            mEncodePreview2 = null;
        } else if (mEncodePreview != null) {
            mEncodePreview.stopCapture();
            mEncodePreview = null;
        } else {
            MediaLogUtils.e(TAG, " TK_encode_unBindView error ! please bindView first");
        }
    }


    /**
     * Returns the bound preview's own result, or false when nothing is bound, so the caller can
     * tell when capture did not start.
     */
    @Override
    public boolean TK_preview_startCapture(String mime, boolean isSoftEncode) {
        if (mEncodePreview2 != null) {
            return mEncodePreview2.startCapture(mime, isSoftEncode);
        } else if (mEncodePreview != null) {
            return mEncodePreview.startCapture(mime, isSoftEncode);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_startCapture error ! please bindView first");
            return false;
        }
    }

    @Override
    public void TK_preview_stopCapture() {
        if (mEncodePreview2 != null) {
            mEncodePreview2.stopCapture();
        } else if (mEncodePreview != null) {
            mEncodePreview.stopCapture();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_stopCapture error ! please bindView first");
        }
    }

    @Override
    public void TK_preview_setScaleType(int type) {
        // Unlike the other preview calls, this one checks mEncodePreview before mEncodePreview2,
        // so with both bound the scale type goes to the first kind.
        if (mEncodePreview != null) {
            mEncodePreview.setScaleType(type);
        } else if (mEncodePreview2 != null) {
            mEncodePreview2.setScaleType(type);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_setScaleType error ! please bindView first");
        }
    }


    @Override
    public void TK_preview_snapshot(String fileName) {
        if (mEncodePreview2 != null) {
            mEncodePreview2.snapshot(fileName);
        } else if (mEncodePreview != null) {
            mEncodePreview.snapshot(fileName);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_snapshot error ! please bindView first");
        }
    }


    @Override
    public void TK_preview_startRecord(String videoPath) {
        MediaLogUtils.e(TAG, " no found this function ");
    }

    @Override
    public void TK_preview_stopRecord() {
        MediaLogUtils.e(TAG, " no found this function ");
    }

    /**
     * Returns -1 when no preview is bound. The other numeric getters below also return -1 in that
     * case, and the resolution getter returns an empty array.
     */
    @Override
    public int TK_preview_getCamera() {
        if (mEncodePreview2 != null) {
            return mEncodePreview2.getCamera();
        } else if (mEncodePreview != null) {
            return mEncodePreview.getCamera();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getCamera error ! please bindView first");
            return -1;
        }
    }


    @Override
    public void TK_preview_switchCamera(int camera) {
        if (mEncodePreview2 != null) {
            mEncodePreview2.switchCamera(camera);
        } else if (mEncodePreview != null) {
            mEncodePreview.switchCamera(camera);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_switchCamera error ! please bindView first");
        }
    }


    @Override
    public void TK_preview_changeQuality(int[] size, float b, int fps, int gop) {
        if (mEncodePreview2 != null) {
            mEncodePreview2.changeQuality(size, b, fps, gop);
        } else if (mEncodePreview != null) {
            mEncodePreview.changeQuality(size, b, fps, gop);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_changeQuality error ! please bindView first");
        }
    }


    @Override
    public int[] TK_preview_getResolution() {
        // With nothing bound, the result is a zero-length array, not null, so callers should check
        // its length before reading width or height.
        if (mEncodePreview2 != null) {
            return mEncodePreview2.getResolution();
        } else if (mEncodePreview != null) {
            return mEncodePreview.getResolution();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getResolution error ! please bindView first");
            return new int[0];
        }
    }


    @Override
    public float TK_preview_getBitrate() {
        if (mEncodePreview2 != null) {
            return mEncodePreview2.getBitrate();
        } else if (mEncodePreview != null) {
            return mEncodePreview.getBitrate();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getBitrate error ! please bindView first");
            return -1;
        }
    }

    @Override
    public int TK_preview_getFPS() {
        if (mEncodePreview2 != null) {
            return mEncodePreview2.getFPS();
        } else if (mEncodePreview != null) {
            return mEncodePreview.getFPS();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getFPS error ! please bindView first");
            return -1;
        }
    }

    @Override
    public int TK_preview_getGOP() {
        if (mEncodePreview2 != null) {
            return mEncodePreview2.getGOP();
        } else if (mEncodePreview != null) {
            return mEncodePreview.getGOP();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getFPS error ! please bindView first");
            return -1;
        }
    }


    /********************************************************************************************************
     ********************************************************************************************************
     *                                                  视频解码多画面
     ********************************************************************************************************
     ********************************************************************************************************/
    private final List<CameraDecodePreview> mDecodePreviews = Collections.synchronizedList(new Vector<CameraDecodePreview>());

    @Override
    public void TK_decode_startDecodeVideo(CameraDecodePreview preview, Object videoTag, String mime, boolean isSoftDecode) {
        // The containment check compares preview objects, not tags. A new preview given a tag that
        // another preview already holds takes the tag over. For example, if A decodes with tag
        // "cam1" and B is started with "cam1", A is stopped and removed, then B is started, added
        // and tagged "cam1".
        if (!mDecodePreviews.contains(preview)) {
            // 先查找到重复 tag 移除
            for (CameraDecodePreview pi : mDecodePreviews) {
                // Tag matching uses equals on the stored tag, so a listed preview whose tag is
                // null makes this throw.
                if (pi.getTag().equals(videoTag)) {
                    pi.stopDecodeVideo();
                    // The break right after removing from the list being iterated ends the loop
                    // before the fail-fast iterator advances again, which would otherwise throw
                    // ConcurrentModificationException.
                    mDecodePreviews.remove(pi);
                    MediaLogUtils.w(TAG, " TK_decode_startDecodeVideo repeat videoTag " + videoTag.toString());
                    break;
                }
            }
            // The tag is set only after the preview has started and been added, so a tag lookup
            // that runs between these steps would not find it yet.
            preview.startDecodeVideo(mime, isSoftDecode);
            mDecodePreviews.add(preview);
            preview.setTag(videoTag);
        } else {
            // A preview already in the list is started again with the new mime and soft flag, but
            // its tag is left as it was and videoTag is ignored.
            preview.startDecodeVideo(mime, isSoftDecode);
            MediaLogUtils.e(TAG, " TK_decode_startDecodeVideo error ! has already contains this videoTag " + videoTag.toString());
        }
    }

    /**
     * Only the first preview whose tag equals oldVideoTag is renamed, and its decoding is
     * restarted so it continues under the new tag.
     */
    @Override
    public void TK_decode_setDecodeVideoTag(Object oldVideoTag, Object newVideoTag) {
        boolean fg = false;
        for (CameraDecodePreview pi : mDecodePreviews) {
            if (pi.getTag().equals(oldVideoTag)) {
                pi.setTag(newVideoTag);
                pi.restartDecode();// 画面重启
                fg = true;
                break;
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_setDecodeVideoTag error ! no found this oldVideoTag " + oldVideoTag);
        }
    }

    /**
     * Stops the first preview with a matching tag and drops it from the list, so later calls with
     * this tag log "no found".
     */
    @Override
    public void TK_decode_stopDecodeVideo(Object videoTag) {
        boolean fg = false;
        for (CameraDecodePreview pi : mDecodePreviews) {
            if (pi.getTag().equals(videoTag)) {
                pi.stopDecodeVideo();// 停止后释放
                mDecodePreviews.remove(pi);
                fg = true;
                break;
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeVideo error ! no found this videoTag " + videoTag.toString());
        }
    }


    @Override
    public void TK_decode_stopDecodeAllVideo() {
        boolean fg = false;
        // An index loop stops every decoder, then clear empties the list; fg is true only if the
        // list held at least one preview.
        for (int i = 0; i < mDecodePreviews.size(); i++) {
            mDecodePreviews.get(i).stopDecodeVideo();
            fg = true;
        }
        mDecodePreviews.clear();

        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeAllVideo error ! no found anyone decode video ");
        }
    }


    @Override
    public void TK_decode_onReceiveVideoData(Object videoTag, byte[] videoData, long mediaTimestamp, int frameIndex, boolean isIFrame) {
        boolean fg = false;
        // Iterating a synchronized list needs the caller to hold the list's own monitor, so add or
        // remove calls from other threads wait until this frame is delivered. Each frame goes only
        // to the first preview whose tag matches.
        synchronized (mDecodePreviews) {
            for (CameraDecodePreview p : mDecodePreviews) {
                if (p.getTag().equals(videoTag)) {
                    p.onReceiveVideoData(videoData, mediaTimestamp, frameIndex, isIFrame);
                    fg = true;
                    break;
                }
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_onReceiveVideoData error ! no found this videoTag " + videoTag.toString());
        }
    }




    @Override
    public void TK_video_setScaleType(Object videoTag, int type) {
        boolean fg = false;
        for (CameraDecodePreview p : mDecodePreviews) {
            if (p.getTag().equals(videoTag)) {
                p.setScaleType(type);
                fg = true;
                break;
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_video_setScaleType error ! no found this videoTag " + videoTag.toString());
        }
    }


    /**
     * Starts recording on the first preview with a matching tag, and first enables recording on
     * the audio mixer when audio is requested and a mixer exists.
     */
    @Override
    public void TK_video_startRecord(Object videoTag, String h264Path, boolean withAudio) {
        boolean fg = false;
        for (CameraDecodePreview p : mDecodePreviews) {
            if (p.getTag().equals(videoTag)) {
                // The unbraced inner if is the whole body of this if, so the mixer is touched only
                // when withAudio is true.
                if (withAudio)
                    if (mMediaAudioMixer != null) {
                        mMediaAudioMixer.enableRecording();
                    }
                // The preview receives the inverse of withAudio as its second argument.
                p.startRecord(h264Path, !withAudio);
                fg = true;
                break;
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_video_startRecord error no found this videoTag " + videoTag.toString());
        }

    }

    @Override
    public void TK_video_stopRecord(Object videoTag) {
        boolean fg = false;
        for (CameraDecodePreview p : mDecodePreviews) {
            if (p.getTag().equals(videoTag)) {
                p.stopRecord();
                fg = true;
                break;
            }
        }

        // Mixer recording is disabled on every call, whether or not a preview matched the tag.
        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.disableRecording();
        }

        if (!fg) {
            MediaLogUtils.e(TAG, " TK_video_stopRecord error ! no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_video_snapShot(Object videoTag, String fileName) {
        boolean fg = false;
        for (CameraDecodePreview p : mDecodePreviews) {
            if (p.getTag().equals(videoTag)) {
                p.snapShot(fileName);
                fg = true;
                break;
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_video_snapShot error ! no found this videoTag " + videoTag.toString());
        }
    }


    /********************************************************************************************************
     ********************************************************************************************************
     *                                                  语音采集发送
     ********************************************************************************************************
     ********************************************************************************************************/
    private AudioEncodeController mAudioEncode;

    @Override
    public void TK_audio_startCapture(int sampleRate, int bitDepth, int codecId) {
        // -1 as bufferSize asks the encoder to choose the buffer size itself, as the overload's
        // parameter note says.
        TK_audio_startCapture(sampleRate, bitDepth, codecId, -1);
    }


    /**
     * @param bufferSize -1：自适应  其它：手动设置
     */
    @Override
    public void TK_audio_startCapture(int sampleRate, int bitDepth, int codecId, int bufferSize) {
        if (mAudioEncode == null) {
            // If audio decoders are already running when capture starts, echo cancellation is
            // requested at once. TK_decode_startDecodeAudio covers the opposite order.
            if (mDecodeAudios.size() > 0) {
                sIsRequestAEC = true;
            }
            // Only one capture controller exists at a time; a second start call while it runs is
            // only logged.
            mAudioEncode = new AudioEncodeController();
            mAudioEncode.startEncode(sampleRate, bitDepth, codecId, bufferSize);
        } else {
            MediaLogUtils.e(TAG, " TK_audio_startCapture error ! has already  startCapture ");
        }
    }

    @Override
    public void TK_audio_stopCapture() {
        // The AEC flag is cleared before the null check, so it is reset even when no capture was
        // running.
        sIsRequestAEC = false;
        if (mAudioEncode != null) {
            mAudioEncode.stopEncode();
            mAudioEncode = null;
        } else {
            MediaLogUtils.e(TAG, " TK_audio_stopCapture error ! please  startCapture first");
        }
    }

    @Override
    public void TK_audio_setSpeakerphoneOn(boolean on) {
        // When the application or the audio service is unavailable, the call returns without doing
        // anything and without logging.
        Application app = PermissionCheck.getApplication();
        if (app != null) {
            AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // Speaker on uses MODE_NORMAL; speaker off switches to MODE_IN_COMMUNICATION, the
                // call-style routing mode, with the speakerphone turned off.
                if (on) {
                    am.setMode(AudioManager.MODE_NORMAL);
                    am.setSpeakerphoneOn(true);
                } else {
                    // 释放手机扬声器
                    am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    am.setSpeakerphoneOn(false);
                }
            }
        }
    }


    /********************************************************************************************************
     ********************************************************************************************************
     *                                                  多语音播放 + AEC
     ********************************************************************************************************
     ********************************************************************************************************/
    protected static final Object M_ACOUSTIC_ECHO_CANCELER = new Object();
    /**
     * Shared echo canceller instance; volatile so that a reset to null by one thread is seen by
     * the others.
     */
    protected static volatile AcousticEchoCanceler sAcousticEchoCanceler;
    protected static final Object M_AUDIO_RECORD = new Object();
    /**
     * Audio decoders, one per tag, matched through getOwner with equals.
     */
    private final List<AudioDecodeController> mDecodeAudios = Collections.synchronizedList(new Vector<AudioDecodeController>());
    private AudioMixerController mMediaAudioMixer;
    /**
     * True only while capture and decoding overlap. It is set by whichever of the two starts
     * second and cleared by stopping capture or the last decoder.
     */
    protected static volatile boolean sIsRequestAEC;

    @Override
    public void TK_audio_setPlayVolume(int decodeVolume) {
        if (mMediaAudioMixer != null) {
            // Accepts 0 through 10 inclusive; for example 11 or -1 is logged and ignored. When no
            // mixer exists, the value is dropped silently and is not remembered for a later mixer.
            if (decodeVolume >= 0 && decodeVolume <= 10) {
                mMediaAudioMixer.setVolume(decodeVolume);
            } else {
                MediaLogUtils.e(TAG, " TK_audio_setPlayVolume error ! volume is " + decodeVolume);
            }
        }
    }


    @Override
    public void TK_audio_setPlayDropTime(long dropTime) {
        // A static setting on the mixer class, so it applies even while no mixer exists.
        AudioMixerController.setMaxSkewMs(dropTime);
    }


    @Override
    public void TK_audio_setAecGain(int delayMs, int gain) {
        // The new delay and gain are set statically, then any existing shared canceller is
        // released and set to null.
        AcousticEchoCanceler.setAecGain(delayMs, gain);
        if (sAcousticEchoCanceler != null) {
            sAcousticEchoCanceler.release();
            sAcousticEchoCanceler = null;
        }
    }


    @Override
    public void TK_decode_startDecodeAudio(Object audioTag, int sampleRate, int bitDepth, int codecId) {
        // Duplicate tags are refused: a second start with the same tag only logs and returns, and
        // the first decoder keeps running.
        boolean fg = false;
        for (AudioDecodeController p : mDecodeAudios) {
            if (p.getOwner().equals(audioTag)) {
                fg = true;
                break;
            }
        }
        if (fg) {
            MediaLogUtils.e(TAG, " TK_decode_startDecodeAudio error ! this audioTag " + audioTag.toString() + " has already startDecodeAudio");
            return;
        }

        // 初始化 解码器
        if (mAudioEncode != null) {
            // Capture already running means echo cancellation is needed now that playback starts.
            sIsRequestAEC = true;
        }
        AudioDecodeController p = new AudioDecodeController();
        p.setOwner(audioTag);
        // The decoder is started before it is added to the list, so incoming data for this tag is
        // only routed to it once it has started.
        p.startDecode(sampleRate, bitDepth, codecId);
        mDecodeAudios.add(p);

        // 初始化混音器
        if (mMediaAudioMixer == null) {
            // The mixer is created lazily, on the first audio decoder.
            mMediaAudioMixer = new AudioMixerController();
            // The mixer is created by the first decoder and takes that decoder's sample rate and
            // bit depth; later decoders with other settings are still added to this same mixer.
            mMediaAudioMixer.startMixer(sampleRate, bitDepth);
        }
        // Each decoder's tag is registered as a mixer source, so mixed playback can be looked up
        // by the same tag.
        mMediaAudioMixer.addSource(audioTag);
    }


    @Override
    public void TK_decode_setDecodeAudioTag(Object oldAudioTag, Object newAudioTag) {
        // Only the first decoder owned by oldAudioTag is renamed; if no mixer exists, only the
        // owner changes.
        boolean fg = false;
        for (AudioDecodeController p : mDecodeAudios) {
            if (p.getOwner().equals(oldAudioTag)) {
                // The mixer source moves to the new tag with the decoder's owner.
                p.setOwner(newAudioTag);
                if (mMediaAudioMixer != null) {
                    mMediaAudioMixer.removeSource(oldAudioTag);
                    mMediaAudioMixer.addSource(newAudioTag);
                }
                fg = true;
                break;
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_setDecodeAudioTag error ! no found this oldTag " + oldAudioTag);
        }
    }

    @Override
    public void TK_decode_stopDecodeAudio(Object audioTag) {
        boolean fg = false;
        for (AudioDecodeController p : mDecodeAudios) {
            if (p.getOwner().equals(audioTag)) {
                p.stopDecode();
                mDecodeAudios.remove(p);
                fg = true;
                break;
            }
        }

        // The mixer source is removed for the tag even when no decoder matched. Example: with tags
        // A and B playing, stopping A keeps the mixer; stopping B then empties the list, so the
        // mixer is stopped and nulled and the AEC flag is cleared.
        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.removeSource(audioTag);
            // 没有音频解码时释放混音器
            if (mDecodeAudios.size() == 0) {
                mMediaAudioMixer.stopMixer();
                mMediaAudioMixer = null;
            }
        }

        // 无音频解码时采集不使用 AEC
        if (mDecodeAudios.size() == 0) {
            // Without any decoder, capture runs without echo cancellation.
            sIsRequestAEC = false;
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeAudio error ! no found this audioTag " + audioTag.toString());
        }
    }

    @Override
    public void TK_decode_stopDecodeAllAudio() {
        // The AEC flag is cleared first, then every decoder is stopped and the list emptied, and
        // the mixer is stopped regardless of how many decoders there were.
        sIsRequestAEC = false;
        boolean fg = false;
        for (int i = 0; i < mDecodeAudios.size(); i++) {
            mDecodeAudios.get(i).stopDecode();
            fg = true;
        }
        mDecodeAudios.clear();
        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.stopMixer();
            mMediaAudioMixer = null;
        }

        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeAllAudio error ! no found anyone audioTag ");
        }
    }


    @Override
    public void TK_decode_onReceiveAndPlayAudio(Object audioTag, byte[] pcmData, int length, long mediaTimestamp) {
        boolean fg = false;
        // Holding the list's monitor keeps the iteration consistent with concurrent start and stop
        // calls; the PCM data is queued to the first decoder owned by audioTag.
        synchronized (mDecodeAudios) {
            for (AudioDecodeController p : mDecodeAudios) {
                if (p.getOwner().equals(audioTag)) {
                    fg = true;
                    p.queueData(pcmData, length, mediaTimestamp);
                    break;
                }
            }
        }
        if (!fg) {
            MediaLogUtils.e(TAG, " TK_decode_onReceiveAndPlayAudio error ! no found this audioTag " + audioTag.toString());
        }
    }


    /**
     * @param audioTag tag
     * @return 混音器中该音频当前的时间戳，无混音器时为 0
     */
    long TK_decode_getAudioDecodeTimestamp(Object audioTag) {
        // Package-private, so only code in this package can read the mixer clock; it returns 0
        // when no mixer exists.
        if (mMediaAudioMixer != null) {
            return mMediaAudioMixer.getCurrentTimeStamp(audioTag);
        }
        return 0;
    }

    /**
     * 将解码后的音频交给混音器混音播放
     */
    void TK_decode_onMixAndPlayAudio(Object audioTag, AudioDataInfo audioData) {
        // Decoded audio is dropped silently when no mixer exists, for example after the last
        // decoder has been stopped.
        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.pushAudio(audioTag, audioData);
        }
    }


    /********************************************************************************************************
     ********************************************************************************************************
     *                                                 其他
     ********************************************************************************************************
     ********************************************************************************************************/
    /**
     * @return 录音 session id，未采集时为 -1
     */
    int TK_audio_getRecordSessionId() {
        // Package-private; it returns the capture controller's session id, or -1 when capture is
        // not running.
        if (mAudioEncode != null) {
            return mAudioEncode.getRecordSessionId();
        }
        return -1;
    }


    @Override
    public String TK_getMediaVersion() {
        // The same constant string the constructor logs when the singleton is created.
        return "1.1.0.6";
    }
}
