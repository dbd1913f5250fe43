/*
 * Decodes a stream of encoded video frames onto a TextureView, with either an FFmpeg software
 * decoder or an Android MediaCodec hardware decoder running on its own thread. Callers push frames
 * through onReceiveVideoData into a shared queue that holds at most 30 entries. The active decode
 * thread takes frames from the head of the queue, drops predicted frames until a key frame arrives
 * and after any numbering gap, renders to a Surface built on the view's SurfaceTexture, and passes
 * each frame to the shared recorder and the registered listeners. Decoding can start only after
 * the surface-available callback and stops when the surface is destroyed. A change in decoded
 * resolution rescales the view on the UI thread, and snapshots read back the view's pixels.
 */
package com.tutk.libTUTKMedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.tutk.ffmpeg.FFmpeg;
import com.tutk.libTUTKMedia.inner.OnPreviewTextureListener;
import com.tutk.libTUTKMedia.obj.VideoDataInfo;
import com.tutk.libTUTKMedia.utils.MediaCodecUtils;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;
import com.tutk.liblocalrecorder.LocalRecording;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * TextureView that owns the frame queue, at most one software and one hardware decode thread, and
 * an optional recording thread, all driven by the methods below.
 */
public class CameraDecodePreview extends TextureView {
    private final static String TAG = "CameraDecodePreview";
    /**
     * Only used to configure the MediaCodec format; the real picture size is taken later from the
     * decoder's output format.
     */
    private static final int VIDEO_WIDTH = 1080;
    private static final int VIDEO_HEIGHT = 720;
    /**
     * Also the queue limit: once a 31st frame is queued, the whole queue is discarded.
     */
    private static final int FRAME_RATE = 30;


    private SoftDecodeThread mSofDecodeThread;
    private HardwareDecodeThread mHardwareDecodeThread;
    private RecordThread mRecodeThread;
    private OnPreviewTextureListener mPreviewTextureListener;
    private String mDecodeType;
    /**
     * Filled by onReceiveVideoData under this object's lock; the decode threads remove entries
     * under the same lock but test isEmpty without it.
     */
    private volatile ArrayList<VideoDataInfo> mFrmList = new ArrayList<>();
    /**
     * Zero until the first frame is decoded; snapshot and scaling both return early on zero.
     */
    private int resolutionWidth;
    private int resolutionHeight;

    /**
     * -1 matches neither aspect mode in scaleView, so the view keeps its current scale until a
     * mode is set.
     */
    private int mScaleType = -1;
    private int mTextureViewWidth;
    private int mTextureViewHeight;
    /**
     * Starts true so that decoding requests made before the surface exists are ignored.
     */
    private boolean mIsSurfaceDestroyed = true;

    private boolean mIsSoftDecode = false;
    /**
     * Frames accepted since the current decode thread started; reported to debug listeners and
     * reset to zero when a decode thread ends.
     */
    private int mReceivedCount = 0;

    public CameraDecodePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers its own listener so it can track surface lifetime; outside code gets
        // the callbacks through setOnPreviewTextureListener instead.
        setSurfaceTextureListener(mTextureListener);
    }

    /**
     * 给预览Texture设置OnPreviewTextureListener
     *
     * @param previewTextureListener OnPreviewTextureListener
     */
    public void setOnPreviewTextureListener(OnPreviewTextureListener previewTextureListener) {
        mPreviewTextureListener = previewTextureListener;
    }


    /**
     * 开始解码
     *
     * @param DecodeType 解码格式 需要与编码格式一致 H264
     */
    protected synchronized void startDecodeVideo(final String DecodeType, boolean isSoftDecode) {
        // Without a live SurfaceTexture there is nothing to build the decoder's output Surface
        // from, so the call does nothing.
        if (mIsSurfaceDestroyed) {
            return;
        }

        mDecodeType = DecodeType;
        mIsSoftDecode = isSoftDecode;
        // At most one thread per mode: a second start in the same mode returns without touching
        // the running thread.
        if (mIsSoftDecode) {
            if (mSofDecodeThread != null) {
                return;
            }
            mSofDecodeThread = new SoftDecodeThread();
            mSofDecodeThread.start();
        } else {
            if (mHardwareDecodeThread != null) {
                return;
            }
            mHardwareDecodeThread = new HardwareDecodeThread();
            mHardwareDecodeThread.start();
        }
    }

    /**
     * 停止解码
     */
    protected void stopDecodeVideo() {
        // Recording is stopped first because the decode threads are what feed frames to the
        // recorder.
        stopRecord();

        if (mSofDecodeThread != null) {
            // Clearing the flag lets the loop finish its current frame and then release the
            // Surface and the FFmpeg decoder before join returns.
            mSofDecodeThread.requestStop();
            try {
                mSofDecodeThread.join();
                mSofDecodeThread.interrupt();
            } catch (NullPointerException | InterruptedException e) {
                MediaLogUtils.e(TAG, e.toString());
            }
            mSofDecodeThread = null;
        }

        if (mHardwareDecodeThread != null) {
            mHardwareDecodeThread.requestStop();
            try {
                // Waits at most 500 ms here; a hardware thread that is still running after that is
                // dropped from the field anyway.
                mHardwareDecodeThread.join(500);
                mHardwareDecodeThread.interrupt();
            } catch (NullPointerException | InterruptedException e) {
                MediaLogUtils.e(TAG, e.toString());
            }
            mHardwareDecodeThread = null;
        }

        // Frames left over would belong to the old session, so the next thread starts from an
        // empty queue.
        mFrmList.clear();
    }

    /**
     * 重新打开解码
     */
    protected void restartDecode() {
        stopDecodeVideo();
        // Reuses the type and mode from the last start; if the surface has since been destroyed,
        // the start does nothing.
        startDecodeVideo(mDecodeType, mIsSoftDecode);
    }

    /**
     * 接收到视频数据
     *
     * @param mDataBytes   视频数据Byte
     * @param timeStamp    视频时间戳
     * @param number       视频编号
     * @param isIFrame     是否为关键帧
     */
    protected synchronized void onReceiveVideoData(byte[] mDataBytes, long timeStamp, int number, boolean isIFrame) {
        // Frames are queued only while a decode thread is active, so data that arrives before
        // start or after stop is discarded.
        if ((mHardwareDecodeThread != null && mHardwareDecodeThread.isRunning())
                || (mSofDecodeThread != null && mSofDecodeThread.isRunning())) {

            mReceivedCount++;

            VideoDataInfo videoData = new VideoDataInfo();
            videoData.mDataBytes = mDataBytes;
            videoData.timeStamp = timeStamp;
            videoData.number = number;
            videoData.isIFrame = isIFrame;
            mFrmList.add(videoData);
            // Overflow drops the whole backlog rather than the oldest frame; the next predicted
            // frame then fails the numbering check, so decoding resumes at the next key frame.
            if (mFrmList.size() > FRAME_RATE) {
                MediaLogUtils.w(TAG, "VideoList.clear mTag " + getTag() + " mVideoList size " + mFrmList.size());
                mFrmList.clear();
            }
        }
    }

    /**
     * 开始录制
     */
    protected void startRecord(final String filePath, boolean skipAudio) {
        // While a recording thread reference is held, further start calls are ignored until
        // stopRecord clears it.
        if (mRecodeThread == null) {
            mRecodeThread = new RecordThread(filePath, skipAudio);
            mRecodeThread.start();
        }
    }

    /**
     * 停止录制
     */
    protected void stopRecord() {
        if (mRecodeThread != null) {
            mRecodeThread.stopRecording();
        }
        // Cleared even if no thread was running, so the next startRecord always creates a fresh
        // thread.
        mRecodeThread = null;
    }

    /**
     * 设置缩放比例
     */
    protected void setScaleType(int scaleType) {
        this.mScaleType = scaleType;
    }

    /**
     * 截图
     *
     * @param savePath 图片保存路径
     */
    protected void snapShot(String savePath) {
        if (savePath != null) {
            boolean snapshot = saveImage(savePath);
            // Every registered listener is told whether the image was written, so a failure also
            // triggers the callback.
            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                TUTKMedia.TK_getListeners().get(i).onVideoDecodeSnapshot(getTag(), snapshot);
            }
        }
    }

    /**
     * Copies the view's current pixels into an RGB_565 bitmap of the decoded size, writes it as a
     * JPEG at the given path, and returns false when nothing has been decoded yet or the write
     * fails.
     */
    private boolean saveImage(String path) {
        // no frame decoded yet, a 0 sized bitmap cannot be created
        if (resolutionWidth == 0 || resolutionHeight == 0) {
            return false;
        }
        long spent = System.currentTimeMillis();
        Bitmap bitmap = getBitmap(Bitmap.createBitmap(resolutionWidth, resolutionHeight, Bitmap.Config.RGB_565));
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int imgWidth = resolutionWidth;
        int imgHeight = resolutionHeight;
        if (imgWidth != 0 && imgHeight != 0) {
            // The bitmap was created at the decoded size, so both factors compare that size with
            // the size of the bitmap actually returned.
            float scaleWidth = ((float) imgWidth) / bitmapWidth;
            float scaleHeight = ((float) imgHeight) / bitmapHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            float quality = 100;
            File image = new File(path);
            // An existing file is deleted first so the new JPEG replaces it.
            if (image.exists()) {
                image.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(image);

                // Quality drops in steps of 5 until the raw byte count times quality/100 is at
                // most 1,200,000, stopping at 10. Example: 1920x1080 in RGB_565 is 4,147,200
                // bytes; at 30 that is 1,244,160, which is still too large, and at 25 it is
                // 1,036,800, so the file is written at quality 25.
                final int maxImageSize = 1000 * 1200;

                while (true) {
                    if (mBitmap.getByteCount() * (quality / 100) > maxImageSize && quality != 10) {
                        quality -= 5;
                        continue;
                    }

                    break;
                }

                mBitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, fos);
                fos.flush();
                fos.close();
                spent = System.currentTimeMillis() - spent;
                MediaLogUtils.i(TAG, "saveImage: path = " + path + " spent = " + spent + " quality = " + quality);
            } catch (IOException e) {
                MediaLogUtils.e(TAG, e.toString());
                return false;
            } finally {
                // Both bitmaps are recycled on success and on failure so the pixel memory is freed
                // as soon as the file is done.
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            return true;

        } else {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return false;
        }
    }

    /**
     * Keeps mIsSurfaceDestroyed and the view size current, tells the global listeners when the
     * preview is ready, and forwards every callback to the optional outside listener.
     */
    private SurfaceTextureListener mTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureAvailable--- width = " + width + " height = " + height);
            // From here on startDecodeVideo is allowed to create decode threads.
            mIsSurfaceDestroyed = false;
            mTextureViewWidth = width;
            mTextureViewHeight = height;
            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                TUTKMedia.TK_getListeners().get(i).onVideoDecodePreviewInit(CameraDecodePreview.this);
            }

            if (mPreviewTextureListener != null) {
                mPreviewTextureListener.onSurfaceTextureAvailable(CameraDecodePreview.this, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureSizeChanged--- width = " + width + " height = " + height);
            mTextureViewWidth = width;
            mTextureViewHeight = height;
            // A new view size changes the ratio between view and video, so the scale is worked out
            // again.
            scaleView();
            if (mPreviewTextureListener != null) {
                mPreviewTextureListener.onSurfaceTextureSizeChanged(CameraDecodePreview.this, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureDestroyed---");
            mIsSurfaceDestroyed = true;
            // The decode threads render into a Surface built on this SurfaceTexture, so they are
            // stopped before it goes away.
            stopDecodeVideo();
            if (mPreviewTextureListener != null) {
                return mPreviewTextureListener.onSurfaceTextureDestroyed(CameraDecodePreview.this);
            }
            // With no outside listener, returning false tells TextureView that the SurfaceTexture
            // will be released by the client rather than by the view.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (mPreviewTextureListener != null) {
                mPreviewTextureListener.onSurfaceTextureUpdated(CameraDecodePreview.this);
            }
        }
    };


    /**
     * Called from the decode threads and the surface callback; it computes the scale factors on
     * the calling thread and then posts the change to the UI thread.
     */
    private synchronized void scaleView() {
        // Nothing decoded yet: there is no video size to match, and dividing by it would give NaN.
        if (resolutionWidth == 0 || resolutionHeight == 0) {
            return;
        }
        float videoWidth = resolutionWidth;
        float videoHeight = resolutionHeight;

        float widthScale = mTextureViewWidth / videoWidth;
        float heightScale = mTextureViewHeight / videoHeight;

        // The TextureView already stretches the video to fill the view, so these ratios undo or
        // extend that stretch on one axis. Example: a 1080x1920 view and 1280x720 video give
        // widthScale 0.844 and heightScale 2.667, so realScaleX is 3.16 and realScaleY is 0.316.
        final float realScaleX = heightScale / widthScale;
        final float realScaleY = widthScale / heightScale;

        post(new Runnable() {
            @Override
            public void run() {
                boolean applyScaleX = false;
                boolean applyScaleY = false;
                // Aspect fit shrinks the axis that was stretched more, so in the example scaleY
                // becomes 0.316 and the picture is 607 pixels tall, which keeps 16:9 inside the
                // view.
                if (mScaleType == MediaCodecUtils.SCALE_ASPECT) {
                    if (realScaleX > 1) {
                        applyScaleY = true;
                    } else {
                        applyScaleX = true;
                    }
                } else if (mScaleType == MediaCodecUtils.SCALE_ASPECT_FILL) {
                    if (realScaleX > 1) {
                        applyScaleX = true;
                    } else {
                        applyScaleY = true;
                    }
                }

                if (applyScaleX) {
                    MediaLogUtils.i(TAG, "setScaleX " + realScaleX + " mScaleType = " + mScaleType);
                    setScaleX(realScaleX);
                    setScaleY(1.0f);
                }
                if (applyScaleY) {
                    MediaLogUtils.i(TAG, "setScaleY " + realScaleY + " mScaleType = " + mScaleType);
                    setScaleX(1.0f);
                    setScaleY(realScaleY);
                }
            }
        });
    }

    /**
     * Pulls frames from the shared queue, decodes them with FFmpeg straight onto a Surface over
     * the view's SurfaceTexture, and runs until requestStop clears the flag.
     */
    private class SoftDecodeThread extends Thread {

        private volatile boolean running = true;

        public void requestStop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public synchronized void run() {
            MediaLogUtils.i(TAG, "===start Soft DecodeThread===");

            long timeStamp = 0;
            long resetTimeStamp = 0;

            long debugVideoCacheAllMs = 0;
            int debugVideoDropPer = 0;
            int debugVideoDecodePer = 0;


            // decodeOneFrame writes the decoded width and height into size[0] and size[1].
            int[] size = new int[2];
            VideoDataInfo cacheData = null;
            Surface surface = new Surface(getSurfaceTexture());
            FFmpeg ffmpeg = new FFmpeg();
            // The decode type string is mapped to the codec id that FFmpeg expects.
            ffmpeg.startVideoDecode(MediaCodecUtils.getVideoID(mDecodeType));
            ffmpeg.setSurface(surface);
            boolean firstIframe = true;
            int frameIndex = 0;

            while (running) {

                // report decode statistics about once per second
                timeStamp = System.currentTimeMillis();
                // resetTimeStamp starts at 0, so statistics are sent on the first pass and then
                // about once per second.
                long Spend = timeStamp - resetTimeStamp;
                if (Spend > 1000) {
                    for (int i = 0; i < TUTKMedia.TK_getDebugListeners().size(); i++) {
                        TUTKMedia.TK_getDebugListeners().get(i).videoDecodeDebug(getTag(), mReceivedCount, debugVideoDropPer, debugVideoDecodePer, mFrmList.size(), debugVideoCacheAllMs);
                        debugVideoDecodePer = 0;
                        debugVideoCacheAllMs = 0;
                    }

                    resetTimeStamp = timeStamp;
                }

                // When the queue is empty the thread waits 50 ms before polling again instead of
                // spinning.
                if (mFrmList.isEmpty()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        MediaLogUtils.e(TAG, e.toString());
                    }
                } else {
                    try {
                        // isEmpty is checked without the lock, so the list can be cleared before
                        // this removal; the catch covers that case.
                        synchronized (CameraDecodePreview.this) {
                            cacheData = mFrmList.remove(0);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        MediaLogUtils.e(TAG, e.toString());
                    }
                    if (cacheData != null) {

                        // Predicted frames cannot be decoded without a preceding key frame, so
                        // they are counted as dropped until one arrives.
                        if (firstIframe && !cacheData.isIFrame) {
                            debugVideoDropPer++;
                            MediaLogUtils.e(TAG, " start drop P for start I Frame");
                            continue;
                        }

                        // A predicted frame is accepted only if its number follows the last
                        // accepted one directly. Example: after frame 41, a frame numbered 43 is
                        // dropped and the thread waits for the next key frame.
                        if (!cacheData.isIFrame && frameIndex + 1 != cacheData.number) {
                            debugVideoDropPer++;
                            firstIframe = true;
                            MediaLogUtils.e(TAG, " start drop P for number");
                            continue;
                        }

                        frameIndex = cacheData.number;

                        byte[] decodeBuffer = ffmpeg.decodeOneFrame(cacheData.mDataBytes, cacheData.mDataBytes.length, size);
                        if (decodeBuffer != null) {
                            debugVideoDecodePer++;
                            // The view is rescaled only when the decoded size actually changes,
                            // not on every frame.
                            if (resolutionWidth != size[0] || resolutionHeight != size[1]) {
                                resolutionWidth = size[0];
                                resolutionHeight = size[1];
                                scaleView();
                            }
                            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                                TUTKMedia.TK_getListeners().get(i).onVideoDecodeCallback(getTag(), decodeBuffer, resolutionWidth, resolutionHeight);
                            }

                        }

                        // Each key frame is handed to the recorder as its parser buffer even when
                        // nothing is being recorded, so a recording that starts later has stream
                        // data to work from.
                        if (cacheData.isIFrame) {
                            TUTKMedia.TK_getRecording().setParserBuffer(cacheData.mDataBytes);
                        }
                        if (TUTKMedia.TK_getRecording().isRecording()) {
                            TUTKMedia.TK_getRecording().recordVideoFrame(cacheData.mDataBytes, cacheData.mDataBytes.length, cacheData.isIFrame);
                        }

                        // debugVideoCacheAllMs is the timestamp of the newest queued frame minus
                        // that of the frame just processed, which shows how far decoding lags
                        // behind what has been received.
                        synchronized (CameraDecodePreview.this) {
                            if (mFrmList.size() > 0) {
                                VideoDataInfo lastCacheData = mFrmList.get(mFrmList.size() - 1);
                                if (lastCacheData != null) {
                                    debugVideoCacheAllMs = lastCacheData.timeStamp - cacheData.timeStamp;
                                }
                            }
                        }

                        firstIframe = false;
                        cacheData = null;

                    }
                }
            }

            // The FFmpeg decoder and the Surface are released only after the loop ends, and the
            // received count starts again at zero for the next thread.
            mReceivedCount = 0;

            surface.release();
            ffmpeg.stopVideoDecode();
            MediaLogUtils.i(TAG, "===stop Soft DecodeThread===");
        }
    }


    /**
     * Feeds queued frames to a MediaCodec decoder configured with a Surface over the view's
     * SurfaceTexture, renders each output buffer, and restarts the whole decode path when the
     * codec stops taking input or giving output.
     */
    private class HardwareDecodeThread extends Thread {
        private volatile boolean running = true;

        public void requestStop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public synchronized void run() {
            MediaLogUtils.i(TAG, "===start Hardware DecodeThread===");

            long aheadMs = 0;

            Surface surface = new Surface(getSurfaceTexture());

            MediaCodec mediaCodec = null;
            try {
                // mDecodeType is used here as a MIME type for MediaCodec.
                mediaCodec = MediaCodec.createDecoderByType(mDecodeType);
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(mDecodeType, VIDEO_WIDTH, VIDEO_HEIGHT);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);

                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                MediaLogUtils.e(TAG, "Init Exception " + e.getMessage());
                for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                    TUTKMedia.TK_getListeners().get(i).onVideoDecodeUnSupport(CameraDecodePreview.this);
                }

                surface.release();
                if (mediaCodec != null) {
                    mediaCodec.stop();
                    mediaCodec.release();
                }

                return;
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            VideoDataInfo cacheData = null;
            long startMs = System.currentTimeMillis();
            long timeStamp = 0;
            long resetTimeStamp = 0;

            long debugVideoCacheAllMs = 0;
            int debugVideoDropPer = 0;
            int debugVideoDecodePer = 0;

            int dequeueInputBufferFail = 0;
            int dequeueOutputBufferFail = 0;
            int frameIndex = 0;
            boolean firstIframe = true;

            while (running) {

                //debug
                timeStamp = System.currentTimeMillis();
                long Spend = timeStamp - resetTimeStamp;
                if (Spend > 1000) {
                    for (int i = 0; i < TUTKMedia.TK_getDebugListeners().size(); i++) {
                        TUTKMedia.TK_getDebugListeners().get(i).videoDecodeDebug(getTag(), mReceivedCount, debugVideoDropPer, debugVideoDecodePer, mFrmList.size(), debugVideoCacheAllMs);
                        debugVideoDecodePer = 0;
                        debugVideoCacheAllMs = 0;
                    }

                    resetTimeStamp = timeStamp;
                }

                // Three input dequeues in a row that time out, about 100 ms each, start a restart.
                // It runs on a new thread because restartDecode joins this one, which must first
                // leave the loop and release the codec.
                if (dequeueInputBufferFail == 3) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            restartDecode();
                        }
                    }.start();
                    break;
                }

                // Ten INFO_TRY_AGAIN_LATER results without any output buffer in between also start
                // a restart.
                if (dequeueOutputBufferFail == 10) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            restartDecode();
                        }
                    }.start();
                    break;
                }

                if (mFrmList.isEmpty()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        MediaLogUtils.e(TAG, e.toString());
                    }
                } else {
                    try {
                        synchronized (CameraDecodePreview.this) {
                            cacheData = mFrmList.remove(0);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        MediaLogUtils.e(TAG, e.toString());
                    }

                    if (cacheData != null) {
                        // Same rules as the software thread: predicted frames before a key frame,
                        // or after a gap in numbering, are dropped.
                        if (firstIframe && !cacheData.isIFrame) {
                            MediaLogUtils.e(TAG, " start drop P for I Frame");
                            debugVideoDropPer++;
                            continue;
                        }

                        if (!cacheData.isIFrame && frameIndex + 1 != cacheData.number) {
                            MediaLogUtils.e(TAG, " start drop P for number");
                            debugVideoDropPer++;
                            firstIframe = true;
                            continue;
                        }
                        frameIndex = cacheData.number;

                        ByteBuffer inputBuffer = null;
                        int outIndex = -1;
                        int inIndex = -1;
                        try {
                            // Waits up to 100,000 microseconds (100 ms) for a free input buffer.
                            inIndex = mediaCodec.dequeueInputBuffer(100000);
                        } catch (IllegalStateException e) {
                            MediaLogUtils.e(TAG, "dequeueInputBuffer " + e.toString());
                        }
                        if (inIndex >= 0) {
                            // Before API 21 input buffers are only available as an array; later
                            // versions fetch one buffer by index.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                inputBuffer = mediaCodec.getInputBuffers()[inIndex];
                            } else {
                                inputBuffer = mediaCodec.getInputBuffer(inIndex);
                            }
                            if (inputBuffer == null) {
                                firstIframe = false;
                                continue;
                            }
                            inputBuffer.clear();
                            inputBuffer.put(cacheData.mDataBytes, 0, cacheData.mDataBytes.length);
                            // Every frame is queued with presentation time 0 and no flags.
                            mediaCodec.queueInputBuffer(inIndex, 0, cacheData.mDataBytes.length, 0, 0);
                        } else {
                            MediaLogUtils.e(TAG, " dequeueInputBuffer tag = " + getTag() + " inIndex = " + inIndex);
                            dequeueInputBufferFail++;
                            // A frame that could not be queued breaks the reference chain, so the
                            // decoder waits for the next key frame.
                            firstIframe = true;
                            continue;
                        }

                        try {
                            // Timeout 0 means one non-blocking poll per input frame, so at most
                            // one output buffer is handled for each frame queued.
                            outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                        } catch (IllegalStateException e) {
                            MediaLogUtils.e(TAG, "dequeueOutputBuffer " + e.toString());
                            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                                TUTKMedia.TK_getListeners().get(i).onVideoDecodeUnSupport(CameraDecodePreview.this);
                            }
                        }

                        if (outIndex >= 0) {

                            // aheadMs is the codec time minus wall time elapsed since startMs. With
                            // inputs at time 0 it is normally not positive, so the wait loop does
                            // not run.
                            aheadMs = (bufferInfo.presentationTimeUs / 1000) - (System.currentTimeMillis() - startMs);
                            while (aheadMs > 0) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    MediaLogUtils.e(TAG, e.toString());
                                }

                                aheadMs = (bufferInfo.presentationTimeUs / 1000) - (System.currentTimeMillis() - startMs);
                            }

                            // Renders the buffer to the Surface only when it holds data; an empty
                            // buffer is released without drawing.
                            mediaCodec.releaseOutputBuffer(outIndex, bufferInfo.size != 0);

                            debugVideoDecodePer++;
                            // Any output buffer resets the output-failure count, so only an
                            // unbroken run of ten empty polls leads to a restart.
                            dequeueOutputBufferFail = 0;

                            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                                // Listeners receive the encoded input bytes of the frame together
                                // with the last known resolution, not decoded pixels.
                                TUTKMedia.TK_getListeners().get(i).onVideoDecodeCallback(getTag(), cacheData.mDataBytes, resolutionWidth, resolutionHeight);
                            }
                        } else {
                            switch (outIndex) {
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    MediaFormat newFormat = mediaCodec.getOutputFormat();

                                    final int width = newFormat.getInteger("width");
                                    final int height = newFormat.getInteger("height");
                                    // The limit comes back as a "WxH" string. Example: "1920x1080"
                                    // is split at the x into 1920 and 1080; a 3840x2160 stream
                                    // exceeds it, listeners are told the format is unsupported,
                                    // and decoding carries on.
                                    final String maxSize = MediaCodecUtils.getVideoSupportDecodeMax(mDecodeType);

                                    if (maxSize != null) {
                                        final int maxWidth = Integer.parseInt(maxSize.substring(0, maxSize.indexOf("x")));
                                        final int maxHeight = Integer.parseInt(maxSize.substring(maxSize.indexOf("x") + 1, maxSize.length()));

                                        MediaLogUtils.i(TAG, " current " + width + "x" + height + " mMimeType " + mDecodeType);
                                        MediaLogUtils.i(TAG, " Max " + maxWidth + "x" + maxHeight + " mMimeType " + mDecodeType);

                                        if (maxWidth < width || maxHeight < height) {
                                            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                                                TUTKMedia.TK_getListeners().get(i).onVideoDecodeUnSupport(CameraDecodePreview.this);
                                            }
                                        }
                                    }

                                    // The decoder's output format gives the real picture size,
                                    // which replaces the placeholder size used at configure time
                                    // and drives the view's scaling.
                                    if (resolutionWidth != width || resolutionHeight != height) {
                                        resolutionWidth = width;
                                        resolutionHeight = height;
                                        scaleView();
                                    }

                                    break;
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    dequeueOutputBufferFail++;
                                    break;
                            }
                        }

                        // Every queued frame goes to the recorder, whether or not this poll
                        // returned an output buffer.
                        if (cacheData.isIFrame) {
                            TUTKMedia.TK_getRecording().setParserBuffer(cacheData.mDataBytes);
                        }
                        if (TUTKMedia.TK_getRecording().isRecording()) {
                            TUTKMedia.TK_getRecording().recordVideoFrame(cacheData.mDataBytes, cacheData.mDataBytes.length, cacheData.isIFrame);
                        }

                        synchronized (CameraDecodePreview.this) {
                            if (mFrmList.size() > 0) {
                                VideoDataInfo lastCacheData = mFrmList.get(mFrmList.size() - 1);
                                if (lastCacheData != null) {
                                    debugVideoCacheAllMs = lastCacheData.timeStamp - cacheData.timeStamp;
                                }
                            }
                        }

                        // The input-failure count goes back to zero after each frame that reaches
                        // this point, so only consecutive failures count towards a restart.
                        dequeueInputBufferFail = 0;
                        firstIframe = false;
                    }

                    cacheData = null;
                }

            }

            // The Surface and codec are released only after the loop exits; an
            // IllegalStateException from a codec in a bad state is logged so the thread can still
            // finish.
            try {
                surface.release();
                mediaCodec.stop();
                mediaCodec.release();
            } catch (IllegalStateException e) {
                MediaLogUtils.e(TAG, e.toString());
            }

            mReceivedCount = 0;
            MediaLogUtils.i(TAG, "===stop Hardware DecodeThread===");

        }
    }


    /**
     * Starts a recording through the shared LocalRecording and reports to listeners whether it
     * started; the frames themselves come from the decode threads.
     */
    private class RecordThread extends Thread {

        private String filePath;
        private boolean skipAudio;

        private RecordThread(String path, boolean skipAudio) {
            filePath = path;
            this.skipAudio = skipAudio;
        }

        public void stopRecording() {
            // Stops the shared recorder directly; this thread's own work ends once startRecording
            // returns.
            TUTKMedia.TK_getRecording().stopRecording();
        }

        @Override
        public void run() {
            super.run();

            LocalRecording localRecording = TUTKMedia.TK_getRecording();
            // The video track uses the resolution known at this moment, which is zero if no frame
            // has been decoded yet.
            localRecording.setRecorderVideoTrack(resolutionWidth, resolutionHeight);
            localRecording.setSkipAudio(skipAudio);
            boolean isStart = localRecording.startRecording(MediaCodecUtils.getVideoID(mDecodeType), filePath, true);

            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                TUTKMedia.TK_getListeners().get(i).onVideoDecodeRecord(getTag(), isStart);
            }
        }
    }

    /**
     * Sleeps to pace video against the audio timestamp for this view's tag, or by a fixed frame
     * interval when no audio time is known.
     */
    private void sync(long timeStamp, long videoCacheAllMs) {
        // 1000 / 30 in integer arithmetic gives 33 ms.
        final long defaultVideoSleep = 1000 / FRAME_RATE;
        long sleep;

        final long nowAudioPts = ((TUTKMedia) TUTKMedia.TK_getInstance()).TK_decode_getAudioDecodeTimestamp(getTag());
        // A backlog longer than 800 ms means video is already far behind, so there is no wait.
        if (videoCacheAllMs > 800) {
            sleep = 0;
        } else {
            if (nowAudioPts == 0) {
                sleep = defaultVideoSleep;
            } else {
                // diff is the video timestamp minus the audio timestamp. Examples: 30 waits 20 ms,
                // 80 waits 80 ms, 150 waits 225 ms, -150 waits 100 ms, -80 waits 80 ms, and -30 or
                // anything below -200 waits 0 ms.
                final long diff = timeStamp - nowAudioPts;
                if (diff > 0 && diff <= 50) {
                    sleep = diff * 2 / 3;
                } else if (diff > 50 && diff <= 100) {
                    sleep = diff;
                } else if (diff > 100) {
                    sleep = diff * 3 / 2;
                } else if (diff >= -200 && diff < -100) {
                    sleep = -diff * 2 / 3;
                } else if (diff >= -200 && diff < -50) {
                    sleep = -diff;
                } else if (diff >= -200 && diff < 0) {
                    sleep = 0;
                } else {
                    sleep = 0;
                }
            }
        }

        SystemClock.sleep(sleep);
    }
}
