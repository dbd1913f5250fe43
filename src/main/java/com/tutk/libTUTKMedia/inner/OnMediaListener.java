package com.tutk.libTUTKMedia.inner;

import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;

/**
 * Callbacks for decode and encode events; decode callbacks carry the session they belong to.
 */
public interface OnMediaListener {

    //解码
    void onVideoDecodePreviewInit(CameraDecodePreview previewView);

    void onVideoDecodeUnSupport(CameraDecodePreview previewView);

    /**
     * Delivers one decoded video frame with its width and height.
     */
    void onVideoDecodeCallback(Object mSession, byte[] data, int width, int height);

    void onVideoDecodeSnapshot(Object mSession, boolean isSnapshot);

    void onVideoDecodeRecord(Object mSession, boolean isRecord);


    //编码
    void onVideoEncodePreviewInit(CameraEncodePreview previewView);

    void onVideoEncodePreviewInit(CameraEncodePreview2 previewView);

    void onVideoEncodeUnSupport();

    /**
     * Delivers one encoded video frame with its width and height, whether it is a key frame, and
     * the time it was encoded.
     */
    void onVideoEncodeCallback(byte[] data, int width, int height, boolean isKey, long timeStamp);

    void onVideoEncodeSnapshot(boolean isSnapshot);

    void onAudioDecodeCallback(Object mSession, byte[] data, int dataSize, int samplerate, int channels, int bitwidth);

    void onAudioEncodeCallback(byte[] data, int length, long timeStamp);


}
