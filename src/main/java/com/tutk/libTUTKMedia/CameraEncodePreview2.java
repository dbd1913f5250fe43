/*
 * Shows a live camera preview in a TextureView and feeds each frame of a Camera2 capture into a
 * video encoder, either FFmpegVideoEncode or HardwareVideoEncoder. When the view's surface
 * appears, the code records its size, tells every TUTKMedia listener and sets the preview
 * transform. startCapture then opens the camera on a background handler thread and starts the
 * encoder. The camera and session callbacks build a repeating request that targets an ImageReader
 * and, optionally, the view. Each reader image is converted, rotated and queued to the encoder.
 * mIsStartPreview and the resolution fields are shared by all of these callbacks, and stopCapture
 * and unInitCameraPreview undo the setup in reverse order.
 */
package com.tutk.libTUTKMedia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.tutk.graphics.yuv;
import com.tutk.libTUTKMedia.inner.OnPreviewTextureListener;
import com.tutk.libTUTKMedia.utils.MediaCodecUtils;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera2, ImageReader and Range all need API level 21, which is the level this annotation marks
 * the class for.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraEncodePreview2 extends TextureView implements android.view.View.OnTouchListener {

    private static final String TAG = "CameraEncodePreview2";
    public static final int CAMERA_BACK = 0;           //back camera
    public static final int CAMERA_FRONT = 1;          //front camera
    /**
     * Passed through String.valueOf to the camera manager as the camera id, so CAMERA_FRONT opens
     * id "1" and CAMERA_BACK opens id "0".
     */
    private int mPreviewPosition = CAMERA_FRONT;

    /**
     * The ImageReader is created with this format, and the supported output sizes are looked up
     * for the same format.
     */
    private static final int IMAGE_FORMAT = ImageFormat.YUV_420_888;
    /**
     * The reader holds two buffers at most, and every acquired image must be closed before another
     * one can be taken.
     */
    private static final int MAX_IMAGES = 2;

    /**
     * Starts at -1 so the first startCapture always differs from mResolution, which makes it
     * rescale the view once.
     */
    private int resolutionWidth = -1, resolutionHeight = -1;
    /**
     * Holds a Surface.ROTATION_* constant, which getOrientation() and configureTransform read.
     */
    private int mRotation;
    private int mTextureViewWidth, mTextureViewHeight;
    /**
     * Stays at -1 until setScaleType is called, and scaleView only changes the view scale for
     * SCALE_ASPECT and SCALE_ASPECT_FILL.
     */
    private int mScaleType = -1;
    /**
     * A {width, height} pair that is only read when startCapture begins, so a change takes effect
     * at the next start.
     */
    private int[] mResolution = MediaCodecUtils.PREVIEW_RESOLUTION_LOW;
    /**
     * Multiplier in the encoder bitrate width * height * 3 * mBitRate. For example, 640x480 at 1.0
     * gives 921600.
     */
    private float mBitRate = 1;
    private int mFrameRate = 10;
    private int mGOP = 2;
    private String mEncodeType;
    /**
     * When true, the view's surface is added as a preview target in onOpened.
     * startCaptureNoPreview sets it false, and stopCapture sets it back to true.
     */
    private boolean isNeedBindView = true;
    /**
     * mIsStartPreview gates frame delivery and tells onOpened to drop a stale device.
     * mIsSoftEncode picks the encoder, the converter and which encoder stopCapture stops.
     */
    private boolean mIsStartPreview = false, mIsSoftEncode = false;

    private OnPreviewTextureListener mPreviewTextureListener;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private CameraDevice mCameraDevice;
    private CaptureRequest.Builder mPreviewBuilder;
    private CameraCaptureSession mCameraCaptureSession;
    private ImageReader mImageReader;
    private CameraManager mCameraManager;

    private HardwareVideoEncoder mHardwareEncode;
    private FFmpegVideoEncode mSoftEncode;

    //Mapping camera preview orientation
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        // Display rotation mapped to degrees, which getOrientation(int) adds to the sensor
        // orientation.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Takes the Surface.ROTATION_* value directly, with no attribute lookup. The surface listener
     * is registered before the handler thread starts.
     */
    public CameraEncodePreview2(Context context, int rotation) {
        super(context);
        mRotation = rotation;
        setSurfaceTextureListener(mTextureListener);
        initCameraPreview();
    }

    public CameraEncodePreview2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The rotation attribute defaults to -1. In that case the hosting Activity's display rotation
     * is used, or ROTATION_0 when the context is not an Activity.
     */
    public CameraEncodePreview2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CameraEncodePreview2, defStyleAttr, 0);
        mRotation = ta.getInt(R.styleable.CameraEncodePreview2_rotation, -1);
        ta.recycle();

        if (mRotation == -1) {
            if (context instanceof Activity) {
                mRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            } else {
                mRotation = Surface.ROTATION_0;
            }
        }

        setSurfaceTextureListener(mTextureListener);
        initCameraPreview();
    }

    /**
     * Compares sizes by their pixel area.
     */
    private static final class SizeAreaComparator implements Comparator<Size> {
        /**
         * Each side is cast to long before multiplying, so large areas cannot overflow int. signum
         * reduces the difference to -1, 0 or 1.
         */
        public int compare(Size a, Size b) {
            return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
        }
    }

    /**
     * Every SurfaceTextureListener callback is forwarded to this listener after the view has done
     * its own handling.
     */
    public void setPreviewTextureListener(OnPreviewTextureListener listener) {
        mPreviewTextureListener = listener;
    }

    @SuppressLint("WrongConstant")
    private void initCameraPreview() {
        MediaLogUtils.i(TAG, "===initCameraPreview===");

        // All camera, session and image callbacks run on this thread's looper. It must exist
        // before startCapture, and only unInitCameraPreview ends it.
        mCameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        mHandlerThread = new HandlerThread("CAMERA2");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @SuppressLint("MissingPermission")
    protected boolean startCapture(String encodeType, boolean isSoftEncode) {
        if (mIsStartPreview) {
            return true;
        }

        mIsStartPreview = true;
        mIsSoftEncode = isSoftEncode;
        MediaLogUtils.i(TAG, "===startCapture=== isSoftEncode = " + isSoftEncode);

        mEncodeType = encodeType;
        final int width = mResolution[0], height = mResolution[1];

        // Rescales only when the resolution changed since the last start. This keeps repeated
        // starts at the same size from reposting scale work.
        if (resolutionWidth != width || resolutionHeight != height) {
            resolutionWidth = width;
            resolutionHeight = height;
            scaleView();
        }

        try {
            mCameraManager.openCamera(String.valueOf(mPreviewPosition), mCameraDeviceStateCallback, mHandler);

            if (mIsSoftEncode) {
                mSoftEncode = new FFmpegVideoEncode();
                // The frame size passed here is the same resolution the ImageReader uses.
                // getOrientation() gives the encoder the same rotation that the frame converter
                // applies.
                mSoftEncode.startEncodeVideo(mEncodeType, resolutionWidth, resolutionHeight,mFrameRate, (int)(resolutionWidth * resolutionHeight * 3 * mBitRate), getOrientation(), mGOP);
            } else {
                mHardwareEncode = new HardwareVideoEncoder();
                mHardwareEncode.startEncoding(mEncodeType, resolutionWidth, resolutionHeight, mFrameRate, (int)(resolutionWidth * resolutionHeight * 3 * mBitRate), getOrientation(), mGOP);
            }

            return true;
        } catch (Exception e) {
            MediaLogUtils.e(TAG, e.toString());
            stopCapture();
            return false;
        }
    }

    /**
     * The flag is cleared first, so a pending onOpened closes its device and onImageAvailable
     * stops queueing frames. mIsSoftEncode decides which encoder is stopped. The capture session
     * is not closed here; unInitCameraPreview does that.
     */
    protected void stopCapture() {
        MediaLogUtils.i(TAG, "===stopCapture===");
        mIsStartPreview = false;

        if (mIsSoftEncode) {
            if (mSoftEncode != null) {
                mSoftEncode.stopEncodeVideo();
                mSoftEncode = null;
            }
        } else {
            if (mHardwareEncode != null) {
                mHardwareEncode.stopEncoding();
                mHardwareEncode = null;
            }
        }

        if (null != mCameraDevice){
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (mImageReader != null){
            // The listener is removed before close, so no image callback can reach a closed
            // reader.
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }

        mPreviewBuilder = null;
        isNeedBindView = true;
    }

    /**
     * stopCapture resets isNeedBindView to true, so the flag must be cleared after the stop and
     * before the restart. The restart keeps the current soft or hard mode and takes its size from
     * mResolution.
     */
    protected void startCaptureNoPreview(String encodeType, int width, int height){
        stopCapture();
        isNeedBindView = false;
        startCapture(encodeType, mIsSoftEncode);
    }

    /**
     * The session is closed before the device and the encoder are stopped. quitSafely lets queued
     * callbacks finish, and join waits for the thread to end before the references are dropped.
     */
    protected void unInitCameraPreview(){
        if( null != mCameraCaptureSession){
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }

        stopCapture();

        if (null != mHandlerThread) {
            mHandlerThread.quitSafely();

            try {
                // If the join is interrupted, mHandlerThread and mHandler stay set.
                mHandlerThread.join();
                mHandlerThread = null;
                mHandler = null;
            } catch (InterruptedException e) {
                MediaLogUtils.e(TAG, e.toString());
            }
        }
    }

    protected void setScaleType(int scaleType){
        mScaleType = scaleType;
    }

    /**
     * A null path does nothing. Otherwise every registered listener gets the result, including
     * false on failure.
     */
    protected void snapshot(String filePath){
        if (filePath != null){
            final boolean ret = saveImage(filePath);

            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++){
                TUTKMedia.TK_getListeners().get(i).onVideoEncodeSnapshot(ret);
            }
        }
    }

    /**
     * Returns false when no capture is running. The view content is copied into a bitmap the size
     * of the stream resolution, scaled to that resolution, and written as JPEG.
     */
    private boolean saveImage(String filePath){
        if (!mIsStartPreview){
            return false;
        }

        final long now = System.currentTimeMillis();
        // RGB_565 uses 2 bytes per pixel, and the quality loop below depends on that byte count.
        Bitmap bitmapScreen = Bitmap.createBitmap(resolutionWidth, resolutionHeight, Bitmap.Config.RGB_565);
        Bitmap src = null;
        File file = null;
        FileOutputStream out = null;
        boolean ret = false;
        float quality = 100.0f;

        bitmapScreen = this.getBitmap(bitmapScreen);
        final int width = bitmapScreen.getWidth();
        final int height = bitmapScreen.getHeight();

        if (0 == resolutionWidth || 0 == resolutionHeight){
            if (bitmapScreen != null && !bitmapScreen.isRecycled()) {
                bitmapScreen.recycle();
            }

            return ret;
        }

        final Matrix matrix = new Matrix();
        // getBitmap fills the bitmap it is given, so these factors are 1 when it keeps the
        // resolution size, and createBitmap then copies without scaling.
        final float scaleWidth = (float) resolutionWidth / width;
        final float scaleHeight = (float) resolutionHeight / height;

        matrix.postScale(scaleWidth, scaleHeight);
        src = Bitmap.createBitmap(bitmapScreen, 0, 0, width, height, matrix,true);
        file = new File(filePath);

        // Any existing file is deleted first so the stream writes a fresh file.
        if(file.exists()) {
            file.delete();
        }

        try {
            out = new FileOutputStream(file);

            /** Lower the quality in steps of 5 (down to 10) while the estimated size exceeds 1,200,000 bytes */
            while (src.getByteCount() * (quality / 100) > 1.2E06F && quality != 10){
                quality = quality - 5;
            }

            // Worked example: at 1280x720, RGB_565 gives 1843200 bytes. At quality 70 the estimate
            // is 1290240, still too large, and at 65 it is 1198080, so 65 is used. At 640x480
            // (614400 bytes), quality stays at 100.
            src.compress(Bitmap.CompressFormat.JPEG, (int)quality, out);

            out.flush();
            out.close();

            MediaLogUtils.i(TAG, "saveImage: path = " + filePath + " spent = " + (System.currentTimeMillis() - now) + " quality = " + quality);

            return true;
        } catch (IOException e) {
            MediaLogUtils.e(TAG, e.toString());
        } finally {
            // Both bitmaps are recycled on success and on failure, since the finally block runs
            // after the return true.
            if (src != null && !src.isRecycled()) {
                src.recycle();
            }

            if (bitmapScreen != null && !bitmapScreen.isRecycled()) {
                bitmapScreen.recycle();
            }
        }

        return false;
    }

    /**
     * The new id is stored before the restart so openCamera and getOrientation() use it. The
     * encoder is also torn down and started again with the same type and mode.
     */
    protected void switchCamera(int camera){
        mPreviewPosition = camera;

        stopCapture();
        startCapture(mEncodeType, mIsSoftEncode);
    }

    protected int getCamera(){
        return mPreviewPosition;
    }

    /**
     * Only stores the values. Nothing restarts here, so a running capture keeps its settings until
     * the next startCapture.
     */
    protected void changeQuality(int[] resolution, float bitRate, int fps, int gop) {
        mResolution = resolution;
        mBitRate = bitRate;
        mFrameRate = fps;
        mGOP = gop;
    }

    protected float getBitrate() {
        return mBitRate;
    }

    protected int[] getResolution() {
        return mResolution;
    }

    protected int getFPS() {
        return mFrameRate;
    }

    protected int getGOP() {
        return mGOP;
    }

    /**
     * Adds the mapped display degrees, the sensor orientation and 270, modulo 360. Example:
     * ROTATION_0 (90) with sensor 270 gives (90 + 270 + 270) % 360 = 270.
     */
    private int getOrientation(int rotation) throws CameraAccessException {
        final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mPreviewPosition));
        return (ORIENTATIONS.get(rotation) + characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) + 270) % 360;
    }

    /**
     * At 90 or 270 degrees the stream width and height are swapped to match the upright image. If
     * the orientation lookup fails, it stays 0 and nothing is swapped. The scale changes are
     * posted so they run on the view's thread.
     */
    private void scaleView(){
        final int fixedWidth, fixedHeight;
        int orientation = 0;

        try {
            orientation = getOrientation();
        } catch (CameraAccessException e) {
            MediaLogUtils.e(TAG, e.toString());
        }

        if (orientation == 90 || orientation == 270){
            fixedWidth = this.resolutionHeight;
            fixedHeight = this.resolutionWidth;
        }else {
            fixedWidth = this.resolutionWidth;
            fixedHeight = this.resolutionHeight;
        }

        // Example: a 1080x1920 view, a 640x480 stream and orientation 90 give a fixed size of
        // 480x640. scaleWidth is 2.25 and scaleHeight is 3.0, so scaleXFactor is 1.333 and
        // scaleYFactor is 0.75.
        final float scaleWidth = (float) mTextureViewWidth / fixedWidth;
        final float scaleHeight = (float) mTextureViewHeight / fixedHeight;

        final float scaleXFactor = scaleHeight / scaleWidth;
        final float scaleYFactor = scaleWidth / scaleHeight;

        post(new Runnable() {
            @Override
            public void run() {
                boolean needScaleX = false, needScaleY = false;

                switch (mScaleType){
                    // With the example factors (scaleX 1.333 > 1), SCALE_ASPECT shrinks Y to 0.75
                    // and SCALE_ASPECT_FILL stretches X to 1.333. The other axis is reset to 1.
                    case MediaCodecUtils.SCALE_ASPECT:
                        if (!(scaleXFactor > 1.0f)){
                            needScaleX = true;
                        } else {
                            needScaleY = true;
                        }
                        break;
                    case MediaCodecUtils.SCALE_ASPECT_FILL:
                        if (scaleXFactor > 1.0f) {
                            needScaleX = true;
                        } else {
                            needScaleY = true;
                        }
                        break;
                }

                if (needScaleX){
                    MediaLogUtils.i(TAG, "setScaleX " + scaleXFactor + " mScaleType = " + mScaleType);
                    setScaleX(scaleXFactor);
                    setScaleY(1.0f);
                }

                if (needScaleY){
                    MediaLogUtils.i(TAG, "setScaleY " + scaleYFactor + " mScaleType = " + mScaleType);
                    setScaleX(1.0f);
                    setScaleY(scaleYFactor);
                }
            }
        });
    }

    /**
     * Starts from the sensor orientation and adjusts it for mRotation and the facing. ROTATION_0
     * returns the sensor value unchanged. Each frame and the encoder setup are rotated by this
     * value.
     */
    private int getOrientation() throws CameraAccessException {
        final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mPreviewPosition));
        int orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        switch (mRotation) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                if (mPreviewPosition == CameraEncodePreview2.CAMERA_FRONT) {
                    orientation = orientation + 90;
                } else {
                    // Back camera at ROTATION_90: a sensor value of 90 becomes 0.
                    orientation = orientation - 90;
                }
                break;
            case Surface.ROTATION_180:
                orientation = orientation + 180;
                // Only values strictly above 360 are folded back by 360. Example: 270 + 180 = 450
                // becomes 90. A result of exactly 360 is kept as is.
                if (orientation > 360) {
                    orientation = orientation - 360;
                }
                break;
            case Surface.ROTATION_270:
                if (mPreviewPosition == CameraEncodePreview2.CAMERA_FRONT) {
                    // Front camera at ROTATION_270: 270 + 270 = 540 is folded to 180.
                    orientation = orientation + 270;
                    if (orientation >= 360) {
                        orientation = orientation - 360;
                    }
                } else {
                    // Back camera at ROTATION_270: 90 - 270 = -180, which is wrapped to 180.
                    orientation = orientation - 270;
                    if (orientation < 0) {
                        orientation = 360 + orientation;
                    }
                }
                break;
        }

        return orientation;
    }

    /**
     * The buffer rect uses height for its width and width for its height. For 90 and 270, the view
     * is mapped onto the centered buffer, scaled up to cover the view and rotated by 90 *
     * (rotation - 2): -90 for ROTATION_90 and 90 for ROTATION_270. ROTATION_0 leaves the identity
     * matrix.
     */
    private void configureTransform(int viewWidth, int viewHeight, int rotation) {
        final Matrix matrix = new Matrix();
        final RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        final RectF bufferRect = new RectF(0, 0, resolutionHeight, resolutionWidth);
        final float centerX = viewRect.centerX();
        final float centerY = viewRect.centerY();

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / resolutionHeight, (float) viewWidth / resolutionWidth);
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }

        setTransform(matrix);
    }

    // SurfaceTextureListener
    private TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureAvailable--- " + width + " " + height);
            mTextureViewWidth = width;
            mTextureViewHeight = height;

            if (mIsStartPreview){
                stopCapture();
            }

            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++){
                TUTKMedia.TK_getListeners().get(i).onVideoEncodePreviewInit(CameraEncodePreview2.this);
            }

            configureTransform(width, height, mRotation);

            if (mPreviewTextureListener != null) {
                mPreviewTextureListener.onSurfaceTextureAvailable(CameraEncodePreview2.this, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureSizeChanged--- " + width + " " + height);
            mTextureViewWidth = width;
            mTextureViewHeight = height;

            scaleView();

            if (mPreviewTextureListener != null) {
                mPreviewTextureListener.onSurfaceTextureSizeChanged(CameraEncodePreview2.this, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureDestroyed--- ");
            if (isNeedBindView){
                stopCapture();
            }

            if (mPreviewTextureListener != null) {
                return mPreviewTextureListener.onSurfaceTextureDestroyed(CameraEncodePreview2.this);
            }

            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            if (mPreviewTextureListener != null) {
                mPreviewTextureListener.onSurfaceTextureUpdated(CameraEncodePreview2.this);
            }
        }
    };

    // StateCallback for the camera
    private CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            MediaLogUtils.i(TAG, "---onOpened--- ");
            // An open that capture was stopped or switched away from while it was pending.
            if (!mIsStartPreview || !camera.getId().equals(String.valueOf(mPreviewPosition))) {
                camera.close();
                return;
            }

            try {
                mCameraDevice = camera;
                mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                // Get stream configuration map
                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mPreviewPosition));
                // The largest and smallest supported sizes are only logged. The capture size still
                // comes from resolutionWidth and resolutionHeight.
                final StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if (null != map){
                    final Size[] sizes = map.getOutputSizes(IMAGE_FORMAT);
                    final Size maxSize = Collections.max(Arrays.asList(sizes), new SizeAreaComparator());
                    final Size minSize = Collections.min(Arrays.asList(sizes), new SizeAreaComparator());

                    MediaLogUtils.i(TAG, " this camera support max resolution is " + maxSize.getWidth() + "*" + maxSize.getHeight());
                    MediaLogUtils.i(TAG, " this camera support min resolution is " + minSize.getWidth() + "*" + minSize.getHeight());
                }

                final Range<Integer> ranges[] = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

                if (null != ranges){
                    // Both bounds start at mFrameRate and widen to cover every advertised range,
                    // and then fps is clamped into them. Example: ranges [15,15] and [7,30] with
                    // mFrameRate 10 give min 7, max 30 and fps 10. With mFrameRate 60 they give
                    // fps 30. A fixed (fps, fps) range is then requested.
                    int minFPS = mFrameRate;
                    int maxFPS = mFrameRate;
                    int fps = mFrameRate;
                    int i = 0;

                    while(i < ranges.length){
                        if (minFPS > ranges[i].getLower()){
                            minFPS = ranges[i].getLower();
                        }

                        if (maxFPS < ranges[i].getUpper()){
                            maxFPS = ranges[i].getUpper();
                        }

                        i++;
                    }

                    if (mFrameRate > maxFPS){
                        fps = maxFPS;
                    }else if (mFrameRate < minFPS){
                        fps = minFPS;
                    }

                    MediaLogUtils.i(TAG, " minFPS = " + minFPS + " maxFPS = " + maxFPS + " fps = " + fps);
                    mPreviewBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(fps, fps));
                }

                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                // The reader matches the encoder's frame size. Its surface comes first in the
                // output list, but it is added as a request target only in onConfigured.
                mImageReader = ImageReader.newInstance(resolutionWidth, resolutionHeight, IMAGE_FORMAT, MAX_IMAGES);
                List<Surface> outputSurfaces = new ArrayList<>();

                outputSurfaces.add(mImageReader.getSurface());

                if (isNeedBindView) {
                    final SurfaceTexture texture = getSurfaceTexture();
                    // The texture buffer is set to the stream resolution, so the preview frames
                    // match the encoded frames before configureTransform maps them onto the view.
                    texture.setDefaultBufferSize(resolutionWidth, resolutionHeight);

                    final Surface previewSurface = new Surface(texture);

                    outputSurfaces.add(previewSurface);
                    mPreviewBuilder.addTarget(previewSurface);
                }

                // Session callbacks run on the same handler thread as the device callbacks.
                mCameraDevice.createCaptureSession(outputSurfaces, mSessionStateCallback, mHandler);
            } catch (CameraAccessException e) {
                MediaLogUtils.e(TAG, e.toString());
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            MediaLogUtils.i(TAG, "---onDisconnected--- ");
            // Only the device is released. mIsStartPreview and the encoder remain as they are
            // until stopCapture.
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            MediaLogUtils.i(TAG, "---onError--- ");
            camera.close();
            mCameraDevice = null;
        }
    };

    // ImageReader.OnImageAvailableListener for the ImageReader object
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public synchronized void onImageAvailable(ImageReader reader) {
            final Image image = reader.acquireLatestImage();

            if (null == image) {
                return;
            }

            try {
                if (mIsStartPreview) {
                    final byte[] inYuv = yuv.YUV_420_888(image, mIsSoftEncode ? 2 : 1);
                    byte[] outYuv = new byte[inYuv.length];

                    if (mIsSoftEncode) {
                        yuv.nativeRotate(inYuv, resolutionWidth, resolutionHeight, yuv.COLOR_FORMAT_YV12, outYuv, getOrientation());
                    } else {
                        yuv.nativeNV21toI420(inYuv, inYuv.length, resolutionWidth, resolutionHeight, outYuv, getOrientation(), false);
                    }

                    // Whichever encoder is not null gets the frame. stopCapture nulls the encoder,
                    // so frames after a stop are dropped.
                    if (mHardwareEncode != null) {
                        mHardwareEncode.queueFrame(outYuv, resolutionWidth, resolutionHeight);
                    }else if (mSoftEncode != null){
                        mSoftEncode.onReceiveVideoData(outYuv, resolutionWidth, resolutionHeight);
                    }
                }
            } catch (Exception e) {
                MediaLogUtils.e(TAG, e.toString());
            } finally {
                // Closing in finally returns the buffer to the reader even when conversion throws.
                // Without it, the two-image limit would stop delivery.
                image.close();
            }
        }
    };

    // StateCallback for the capture session
    private CameraCaptureSession.StateCallback mSessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            MediaLogUtils.i(TAG, "---onConfigured--- ");

            try {
                mPreviewBuilder.addTarget(mImageReader.getSurface());
                mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mHandler);
                session.setRepeatingRequest(mPreviewBuilder.build(), mSessionCaptureCallback, mHandler);
                mCameraCaptureSession = session;
            } catch (CameraAccessException e) {
                MediaLogUtils.e(TAG, e.toString());
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // Only logs. No repeating request is set, so no frames arrive for this capture.
            MediaLogUtils.i(TAG, "---onConfigureFailed--- ");
        }
    };

    /**
     * Both callbacks are empty; the object is passed only because setRepeatingRequest takes a
     * capture callback.
     */
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        return false;
    }
}
