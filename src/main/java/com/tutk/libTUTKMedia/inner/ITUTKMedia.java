package com.tutk.libTUTKMedia.inner;

import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;

/**
 * Media facade over camera capture, encode preview, per-session video/audio decode, recording and
 * snapshots; sessions are keyed by an opaque pSession object.
 */
public interface ITUTKMedia {

    void TK_setDebug(boolean isDebug);

    void TK_registerDebugListener(OnDebugListener listener);

    void TK_unRegisterDebugListener(OnDebugListener listener);

    void TK_registerListener(OnMediaListener listener);

    void TK_unRegisterListener(OnMediaListener listener);


    /**
     * Returns the version string of the media library.
     */
    public String TK_getMediaVersion();

    /**
     * 获取相机数量
     *
     * @return
     */
    int TK_preview_getCamera();

    /**
     * 获取分辨率
     *
     * @return
     */
    int[] TK_preview_getResolution();

    /**
     * 获取FPS
     *
     * @return
     */
    int TK_preview_getFPS();

    /**
     * 获取码率
     *
     * @return
     */
    float TK_preview_getBitrate();

    /**
     * 获取GOP
     *
     * @return
     */
    int TK_preview_getGOP();

    /**
     * Switches the capture camera to the given camera id.
     */
    void TK_preview_switchCamera(final int cameraId);

    /**
     * 改变分辨率、帧率、码率
     *
     * @param resolution
     * @param fps
     * @param kbps
     * @param gop
     */
    void TK_preview_changeQuality(int[] resolution, float kbps, int fps, int gop);

    /**
     * Takes one of the MediaCodecUtils SCALE_ASPECT or SCALE_ASPECT_FILL values.
     */
    void TK_preview_setScaleType(int scaleType);

    /**
     * Saves a still of the local preview to snapShotPath.
     */
    void TK_preview_snapshot(final String snapShotPath);

    /**
     * 开始采集
     *
     * @param mime         编码格式
     * @param isSoftEncode 是否软编码
     * @return
     */
    boolean TK_preview_startCapture(final String mime, final boolean isSoftEncode);

    /**
     * 开启录像
     *
     * @param recordPath 录像保存路径
     */
    void TK_preview_startRecord(String recordPath);

    /**
     * 停止录像
     */
    void TK_preview_stopRecord();

    /**
     * 停止采集
     */
    void TK_preview_stopCapture();

    /**
     * Binds the encode preview view; unbind it with TK_encode_unBindView.
     */
    void TK_encode_bindView(CameraEncodePreview previewView);

    /**
     * Overload of the bind call for the second preview view type.
     */
    void TK_encode_bindView(CameraEncodePreview2 previewView);

    /**
     * 取消TK_encode_bindView绑定
     */
    void TK_encode_unBindView();


    /**
     * 开始解码视频数据
     *
     * @param previewView
     * @param pSession
     * @param mime
     * @param isSoftDecode
     */
    void TK_decode_startDecodeVideo(CameraDecodePreview previewView, Object pSession, String mime, boolean isSoftDecode);

    /**
     * 停止特定的解码视频数据
     *
     * @param pSession
     */
    void TK_decode_stopDecodeVideo(Object pSession);

    /**
     * 停止所有解码视频数据
     */
    void TK_decode_stopDecodeAllVideo();

    /**
     * Attaches a caller tag to the video decoder of one session.
     */
    void TK_decode_setDecodeVideoTag(Object pSession, Object tag);


    /**
     * 解码视频数据接收
     *
     * @param pSession
     * @param videoData
     * @param timestamp
     * @param frameIndex
     * @param isKeyFrame
     */
    void TK_decode_onReceiveVideoData(Object pSession, byte[] videoData, long timestamp, int frameIndex, boolean isKeyFrame);

    /**
     * 截图
     *
     * @param pSession
     * @param snapShotPath
     */
    void TK_video_snapShot(Object pSession, String snapShotPath);

    /**
     * 开始录像
     *
     * @param pSession
     * @param recordPath
     * @param isPreRecord
     */
    void TK_video_startRecord(Object pSession, String recordPath, boolean isPreRecord);

    /**
     * 停止录像
     *
     * @param pSession
     */
    void TK_video_stopRecord(Object pSession);

    /**
     * Sets the scale type for one session's decoded video.
     */
    void TK_video_setScaleType(Object pSession, int scaleType);


    /**
     * 开始编码音频数据采集
     *
     * @param sampleRate
     * @param bitDepth
     * @param codecId
     */
    void TK_audio_startCapture(int sampleRate, int bitDepth, int codecId);

    /**
     * 开始编码音频数据采集
     *
     * @param sampleRate
     * @param bitDepth
     * @param codecId
     * @param bufferSize
     */
    void TK_audio_startCapture(int sampleRate, int bitDepth, int codecId, int bufferSize);


    /**
     * 停止编码音频数据采集
     */
    void TK_audio_stopCapture();

    /**
     * 开始解码音频数据
     *
     * @param pSession
     * @param sampleRate
     * @param bitDepth
     * @param codecId
     */
    void TK_decode_startDecodeAudio(Object pSession, int sampleRate, int bitDepth, int codecId);

    /**
     * 停止特定的解码音频数据
     *
     * @param pSession
     */
    void TK_decode_stopDecodeAudio(Object pSession);

    /**
     * 停止所有解码音频数据
     */
    void TK_decode_stopDecodeAllAudio();

    /**
     * Routes played audio to the speakerphone when on is true.
     */
    void TK_audio_setSpeakerphoneOn(boolean on);

    void TK_audio_setPlayVolume(int value);

    /**
     * Sets echo-cancellation delay in milliseconds and an aggressiveness level.
     */
    void TK_audio_setAecGain(int msecs, int aggressiveness);

    /**
     * Sets the drop time for queued playback audio.
     */
    void TK_audio_setPlayDropTime(long droptime);

    /**
     * Decodes length bytes of buf for the session and plays them; fts is the frame timestamp.
     */
    void TK_decode_onReceiveAndPlayAudio(Object pSession, byte[] buf, int length, long fts);

    void TK_decode_setDecodeAudioTag(Object pSession, Object tag);
}
