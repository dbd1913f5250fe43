/*
 * Shows an Android camera preview on this TextureView and hands each preview frame, rotated and
 * converted, to either an FFmpeg soft encoder or a hardware encoder. The constructors read the
 * screen rotation and each camera's mounting angle once to fix separate preview and encode
 * rotations for each facing. startCapture opens the camera with the stored resolution, frame rate,
 * bitrate and GOP, starts the preview and creates the encoder; the preview callback then converts
 * frames until stopCapture tears down the encoder and then the camera. Destroying the surface
 * stops capture. TUTKMedia listeners are told when the surface is ready, when a snapshot finishes
 * and when encoding is unsupported.
 */
package com.tutk.libTUTKMedia;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.tutk.graphics.yuv;
import com.tutk.libTUTKMedia.inner.OnPreviewTextureListener;
import com.tutk.libTUTKMedia.utils.MediaCodecUtils;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraEncodePreview extends TextureView {
    private final static String TAG = "CameraEncodePreview";
    /**
     * Stored by startCapture so switchCamera can restart with the same codec type.
     */
    private String mEncodeType;
    private int mTextureViewWidth, mTextureViewHeight;
    private Camera mCamera;
    /**
     * Result of MediaCodecUtils.getEncodeSupport(); chooses the frame conversion path whenever
     * soft encoding is off.
     */
    private int mBrandType = 0;
    // 1: front camera 0: back camera
    private int mPreviewPosition = 1;
    // front camera or back camera preview rotation
    private int PREVIEW_FRONT_ROTATION = 0;
    private int PREVIEW_BACK_ROTATION = 0;
    // front camera or back camera encode rotation
    private int ENCODE_FRONT_ROTATION = 0;
    private int ENCODE_BACK_ROTATION = 0;
    // specified width and height
    private int resolutionWidth = -1;
    /**
     * -1 until the first startCapture copies mResolution here; the mismatch makes that first start
     * run scaleView.
     */
    private int resolutionHeight = -1;
    // 0 and 1 select how scaleView stretches the preview, other values leave it unscaled
    private int mScaleType = -1;
    /**
     * Width and height pair read by startCapture; changeQuality swaps the array, and the change
     * takes effect on the next start.
     */
    private int[] mResolution = MediaCodecUtils.PREVIEW_RESOLUTION_LOW;
    /**
     * Multiplier in the encoder bitrate width * height * 3 * mBitRate, so 640x480 at 1.0 gives
     * 921600.
     */
    private float mBitRate = 1.0F;
    /**
     * Requested rate; startCapture clamps it to the camera's supported fps range before use.
     */
    private int mFrameRate = 10;
    private int mGOP = 2;
    /**
     * A Surface.ROTATION_* value, since setOrientation switches on those constants.
     */
    private int mRotation;
    /**
     * Makes startCapture a no-op while capture runs; stopCapture clears it.
     */
    private boolean mIsStartPreview = false;
    private boolean mIsSoftEncode = false;
    private FFmpegVideoEncode mSoftEncode;
    private HardwareVideoEncoder mHardwareEncode;
    private OnPreviewTextureListener mPreviewTextureListener;
    private TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureAvailable--- " + width + " " + height);
            mTextureViewWidth = width;
            mTextureViewHeight = height;
            // Each registered TUTKMedia listener learns that this view now has a surface to
            // preview on.
            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                TUTKMedia.TK_getListeners().get(i).onVideoEncodePreviewInit(CameraEncodePreview.this);
            }

            if (mPreviewTextureListener != null)
                mPreviewTextureListener.onSurfaceTextureAvailable(CameraEncodePreview.this, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureSizeChanged--- " + width + " " + height);
            mTextureViewWidth = width;
            mTextureViewHeight = height;

            // The view's size changed, so the aspect ratio stretch is recomputed.
            scaleView();

            if (mPreviewTextureListener != null)
                mPreviewTextureListener.onSurfaceTextureSizeChanged(CameraEncodePreview.this, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            MediaLogUtils.i(TAG, "---onSurfaceTextureDestroyed--- ");
            // The camera previews into this surface texture, so capture stops before the texture
            // goes away.
            stopCapture();

            if (mPreviewTextureListener != null)
                return mPreviewTextureListener.onSurfaceTextureDestroyed(CameraEncodePreview.this);
            // Per the TextureView contract, returning false leaves releasing the SurfaceTexture to
            // the client instead of the view.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (mPreviewTextureListener != null) mPreviewTextureListener.onSurfaceTextureUpdated(CameraEncodePreview.this);
        }
    };
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        // Reused across frames and reallocated only when the frame size changes, so steady capture
        // allocates no new arrays.
        private byte[] previewBuffer;
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Read on every frame, so after switchCamera the new facing's encode rotation applies
            // at once.
            int rotation = mPreviewPosition == 1 ? ENCODE_FRONT_ROTATION : ENCODE_BACK_ROTATION;
            if (previewBuffer == null || previewBuffer.length != data.length)
                previewBuffer = new byte[data.length];
            if (mIsSoftEncode) {
                // rotate the frame for the soft encoder
                yuv.nativeRotate(data, resolutionWidth, resolutionHeight, yuv.COLOR_FORMAT_YV12, previewBuffer, rotation);
                if (mSoftEncode != null)
                    mSoftEncode.onReceiveVideoData(previewBuffer, resolutionWidth, resolutionHeight);
            } else {
                switch (mBrandType) {
                    case MediaCodecUtils.ENCODE_GRAY:
                        // convert nv12 to i420
                        yuv.NV12toI420(data, previewBuffer, resolutionWidth, resolutionHeight);
                        // rotate i420
                        yuv.nativeRotate(previewBuffer, resolutionWidth, resolutionHeight, yuv.COLOR_FORMAT_I420, data, rotation);
                        if (mHardwareEncode != null)
                            mHardwareEncode.queueFrame(data, resolutionWidth, resolutionHeight);
                        break;
                    case MediaCodecUtils.ENCODE_SOFT:
                        // No hardware path exists for this device, so frames are dropped and
                        // listeners are told again on every frame.
                        for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                            TUTKMedia.TK_getListeners().get(i).onVideoEncodeUnSupport();
                        }
                        break;
                    default:
                        // convert nv21 to nv12 and rotate
                        yuv.nativeNV21toNV12(data, data.length, resolutionWidth, resolutionHeight, previewBuffer, rotation, false);
                        if (mHardwareEncode != null)
                            mHardwareEncode.queueFrame(previewBuffer, resolutionWidth, resolutionHeight);
                        break;
                }
            }
        }
    };

    public CameraEncodePreview(Context context, int rotation) {
        super(context);
        // rotation must be a Surface.ROTATION_* constant for setOrientation to match it.
        mRotation = rotation;
        setSurfaceTextureListener(mTextureListener);
        initCameraPreview();
    }

    public CameraEncodePreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraEncodePreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraEncodePreview, defStyle, 0);
        // -1 marks the attribute as absent; the view then uses the activity's display rotation, or
        // 0 when the context is not an Activity.
        mRotation = a.getInt(R.styleable.CameraEncodePreview_rotation, -1);
        a.recycle();

        if (mRotation == -1) {
            if (context instanceof Activity) {
                mRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            } else {
                mRotation = 0;
            }
        }
        setSurfaceTextureListener(mTextureListener);
        initCameraPreview();
    }

    public void setOnPreviewTextureListener(OnPreviewTextureListener listener) {
        mPreviewTextureListener = listener;
    }

    /**
     * With fewer than two cameras the position falls back to 0 and is then used as the camera id.
     * setOrientation runs once per camera and is keyed by facing, so a later camera of the same
     * facing overwrites an earlier one's rotations.
     */
    private void initCameraPreview() {
        MediaLogUtils.i(TAG," surface rotation " + mRotation);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras < 2)
            mPreviewPosition = 0;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            setOrientation(cameraInfo.facing, cameraInfo.orientation, mRotation);
        }
        mBrandType = MediaCodecUtils.getEncodeSupport();
    }

    /**
     * Returns true at once if capture is already running, and false if the camera cannot be
     * opened or refuses the settings. type and isSoftEncode are kept so switchCamera can restart
     * with the same settings.
     */
    protected boolean startCapture(String type, boolean isSoftEncode) {
        if (mIsStartPreview)
            return true;

        try {
            // mPreviewPosition is passed directly as the camera id; Camera.open throws a
            // RuntimeException when the camera is in use or absent.
            mCamera = Camera.open(mPreviewPosition);
        } catch (RuntimeException e) {
            MediaLogUtils.e(TAG," Camera was be occupied " + e.toString());
            mCamera = null;
            return false;
        }
        // Set before setup ends; a later failure goes through stopCapture, which clears it again.
        mIsStartPreview = true;
        mIsSoftEncode = isSoftEncode;

        MediaLogUtils.i(TAG,"===startCapture===  mPreviewPosition " + mPreviewPosition + " isSoftEncode " + mIsSoftEncode);
        Camera.Parameters parameter = mCamera.getParameters();
        int previewRotation = -1;
        mEncodeType = type;

        int width = mResolution[0];
        int height = mResolution[1];

        // The view is rescaled only when the resolution actually changes, as on the first start.
        if (this.resolutionWidth != width || this.resolutionHeight != height) {
            this.resolutionWidth = width;
            this.resolutionHeight = height;
            scaleView();
        }

        // Display and encode rotations differ per facing; the display one goes to
        // setDisplayOrientation, the encode one to the encoder.
        if (mPreviewPosition == 1) {
            previewRotation = PREVIEW_FRONT_ROTATION;
        } else if (mPreviewPosition == 0) {
            previewRotation = PREVIEW_BACK_ROTATION;
        }

        List<Camera.Size> previewSizes = parameter.getSupportedPreviewSizes();
        if (previewSizes != null && previewSizes.size() > 0) {
            MediaLogUtils.i(TAG," Encode Max " + previewSizes.get(0).width + "*" + previewSizes.get(0).height);
        }

        // The requested size is applied without checking it against the supported list, which is
        // only logged; a camera that refuses it makes setParameters below fail the start.
        parameter.setPreviewSize(resolutionWidth, resolutionHeight);
        mCamera.setDisplayOrientation(previewRotation);

        int[] range = new int[2];
        // The camera reports fps multiplied by 1000. With a range of 15000 to 30000, a request of
        // 10 becomes 15 and a request of 60 becomes 30.
        parameter.getPreviewFpsRange(range);
        int frameRate = mFrameRate;
        if (frameRate < range[0] / 1000)
            frameRate = range[0] / 1000;
        else if (frameRate > range[1] / 1000)
            frameRate = range[1] / 1000;

        MediaLogUtils.i(TAG," fps range " + range[0] + "~" + range[1] + " frameRate " + frameRate + " bitRate " + mBitRate);
        parameter.setPreviewFrameRate(frameRate);
        // Must agree with the branch the preview callback takes: YV12 for the soft encoder, NV21
        // for the conversion paths.
        parameter.setPreviewFormat(mIsSoftEncode ? ImageFormat.YV12 : ImageFormat.NV21);

        String mode = null;
        // Focus modes are tried in this order of preference; if none is supported, the camera
        // keeps its default.
        List<String> focusModes = parameter.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            mode = Camera.Parameters.FOCUS_MODE_FIXED;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            mode = Camera.Parameters.FOCUS_MODE_INFINITY;
        }
        if (mode != null) {
            MediaLogUtils.i(TAG," mode = " + mode);
            parameter.setFocusMode(mode);
        }

        try {
            // The camera rejects bad values here with a RuntimeException; stopCapture then
            // releases it and clears the running flag.
            mCamera.setParameters(parameter);
        } catch (RuntimeException e) {
            MediaLogUtils.e(TAG, e.toString());
            stopCapture();
            return false;
        }
        try {
            // A failure here is only logged, and the preview is still started.
            mCamera.setPreviewTexture(getSurfaceTexture());
        } catch (IOException e) {
            MediaLogUtils.e(TAG, e.toString());
        }
        // The callback is attached before startPreview so the first frames reach it; it checks
        // each encoder for null, so frames that arrive before the encoder exists are dropped.
        mCamera.setPreviewCallback(mPreviewCallback);
        mCamera.startPreview();

        // The encoder receives the same encode rotation the callback applies, and the frame rate
        // after clamping. For 1280x720 with mBitRate 0.5 the bitrate is 1280 * 720 * 3 * 0.5 =
        // 1382400.
        int rotation = mPreviewPosition == 1 ? ENCODE_FRONT_ROTATION : ENCODE_BACK_ROTATION;
        if (mIsSoftEncode) {
            mSoftEncode = new FFmpegVideoEncode();
            mSoftEncode.startEncodeVideo(mEncodeType, resolutionWidth, resolutionHeight, frameRate,
                    (int) (resolutionWidth * resolutionHeight * 3 * mBitRate),
                    rotation, mGOP);
        } else {
            mHardwareEncode = new HardwareVideoEncoder();
            mHardwareEncode.startEncoding(mEncodeType, resolutionWidth, resolutionHeight, frameRate,
                    (int) (resolutionWidth * resolutionHeight * 3 * mBitRate),
                    rotation, mGOP);
        }
        return true;
    }

    /**
     * Stops the encoder that matches mIsSoftEncode first, then clears the frame callback before
     * stopping and releasing the camera. Errors during camera teardown are swallowed and the
     * reference is nulled in any case, so a second call only logs.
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

        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {

        } finally {
            mCamera = null;
        }
    }

    /**
     * Takes effect the next time scaleView runs.
     */
    protected void setScaleType(int type) {
        mScaleType = type;
    }

    /**
     * A null path does nothing and notifies no one; otherwise every listener receives the save
     * result.
     */
    protected void snapshot(final String path) {
        if (path != null) {
            boolean result = saveImage(path);
            for (int i = 0; i < TUTKMedia.TK_getListeners().size(); i++) {
                TUTKMedia.TK_getListeners().get(i).onVideoEncodeSnapshot(result);
            }
        }
    }

    /**
     * Returns false when not capturing. getBitmap copies the view's current content into a bitmap
     * the size of the encode resolution, which the matrix then scales to resolutionWidth by
     * resolutionHeight before the JPEG is written.
     */
    private boolean saveImage(String path) {
        if (!mIsStartPreview)
            return false;

        long time = System.currentTimeMillis();
        Bitmap source = Bitmap.createBitmap(resolutionWidth, resolutionHeight, Bitmap.Config.RGB_565);
        source = getBitmap(source);
        int sourceWidth = source.getWidth(), sourceHeight = source.getHeight();
        Bitmap result = null;
        if (resolutionWidth != 0 && resolutionHeight != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) resolutionWidth / sourceWidth, (float) resolutionHeight / sourceHeight);
            result = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                float quality = 100;
                // lower the JPEG quality until the estimated size fits
                while (result.getByteCount() * (quality / 100) > 1.2E06F && quality != 10) {
                    quality -= 5;
                }
                result.compress(Bitmap.CompressFormat.JPEG, (int) quality, fos);
                fos.flush();
                fos.close();
                MediaLogUtils.i(TAG, "saveImage: path = " + path + " spent = " + (System.currentTimeMillis() - time) + " quality = " + quality);
                return true;
            } catch (IOException e) {
                // An I/O failure falls through to return false once the finally block has recycled
                // both bitmaps.
                MediaLogUtils.e(TAG, e.toString());
            } finally {
                if (result != null && !result.isRecycled())
                    result.recycle();
                if (source != null && !source.isRecycled())
                    source.recycle();
            }
        } else {
            if (source != null && !source.isRecycled())
                source.recycle();
        }
        return false;
    }

    protected int getCamera() {
        return mPreviewPosition;
    }

    /**
     * Restarts with the stored codec type and encoder mode. The boolean from startCapture is not
     * passed on, so a failed reopen leaves capture stopped without notice.
     */
    protected void switchCamera(int position) {
        mPreviewPosition = position;
        stopCapture();
        startCapture(mEncodeType, mIsSoftEncode);
    }

    /**
     * Only stores the values, keeping the array by reference; a running capture keeps its old
     * settings until the next startCapture or switchCamera.
     */
    protected void changeQuality(int[] Resolution, float bitRate, int frameRate, int gop) {
        mResolution = Resolution; mBitRate = bitRate; mFrameRate = frameRate; mGOP = gop;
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
     * Swaps the encoded size when the encode rotation is 90 or 270, then compares aspect ratios;
     * scaleX and scaleY are reciprocals. For 640x480 rotated 90 (480x640) in a 1080x1920 view,
     * 1920/640 = 3 and 1080/480 = 2.25, so scaleX is 1.333 and scaleY is 0.75.
     */
    private void scaleView() {
        int width, height;
        int rotation = mPreviewPosition == 1 ? ENCODE_FRONT_ROTATION : ENCODE_BACK_ROTATION;
        if (rotation == 90 || rotation == 270) {
            width = resolutionHeight;
            height = resolutionWidth;
        } else {
            width = resolutionWidth;
            height = resolutionHeight;
        }
        final float scaleX = ((float) mTextureViewHeight / (float) height) / ((float) mTextureViewWidth / (float) width);
        final float scaleY = ((float) mTextureViewWidth / (float) width) / ((float) mTextureViewHeight / (float) height);

        // Both factors are computed now but applied through post, so the view properties change on
        // the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                boolean isSetScaleX = false;
                boolean isSetScaleY = false;

                // stretch one axis so the preview keeps the encoded aspect ratio
                switch (mScaleType) {
                    // Fit mode: when scaleX is above 1, as in the example, the view is shrunk
                    // vertically by scaleY; otherwise it is shrunk horizontally by scaleX.
                    case MediaCodecUtils.SCALE_ASPECT:
                        if (scaleX > 1)
                            isSetScaleY = true;
                        else
                            isSetScaleX = true;
                        break;
                    // Fill mode chooses the opposite axis and enlarges it, so the preview covers
                    // the view and the excess is cropped.
                    case MediaCodecUtils.SCALE_ASPECT_FILL:
                        if (scaleX > 1)
                            isSetScaleX = true;
                        else
                            isSetScaleY = true;
                        break;
                }

                if (isSetScaleX) {
                    MediaLogUtils.i(TAG, "setScaleX " + scaleX + " mScaleType = " + mScaleType);
                    setScaleX(scaleX);
                    setScaleY(1);
                }

                if (isSetScaleY) {
                    MediaLogUtils.i(TAG, "setScaleY " + scaleY + " mScaleType = " + mScaleType);
                    setScaleX(1);
                    setScaleY(scaleY);
                }
            }
        });
    }

    /**
     * Lookup table from camera facing, mounting angle and screen rotation to the display and
     * encode rotations. Any combination not listed keeps the field's previous value, which is 0
     * unless an earlier camera of the same facing set it.
     */
    private void setOrientation(int cameraFacing, int cameraOrientation, int screenRotation) {
        switch (cameraFacing) {
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                MediaLogUtils.i(TAG, " camera front rotation " + cameraOrientation);
                switch (cameraOrientation) {
                    case 90: {
                        switch (screenRotation) {
                            case Surface.ROTATION_0:
                                ENCODE_FRONT_ROTATION = 90;
                                PREVIEW_FRONT_ROTATION = 270;
                                break;
                            case Surface.ROTATION_90:
                                ENCODE_FRONT_ROTATION = 180;
                                PREVIEW_FRONT_ROTATION = 180;
                                break;
                            case Surface.ROTATION_180:
                                ENCODE_FRONT_ROTATION = 270;
                                PREVIEW_FRONT_ROTATION = 90;
                                break;
                            case Surface.ROTATION_270:
                                ENCODE_FRONT_ROTATION = 0;
                                PREVIEW_FRONT_ROTATION = 0;
                                break;
                        }
                        break;
                    }
                    case 270: {
                        switch (screenRotation) {
                            case Surface.ROTATION_0:
                                ENCODE_FRONT_ROTATION = 270;
                                PREVIEW_FRONT_ROTATION = 90;
                                break;
                            case Surface.ROTATION_90:
                                ENCODE_FRONT_ROTATION = 0;
                                PREVIEW_FRONT_ROTATION = 0;
                                break;
                            case Surface.ROTATION_180:
                                ENCODE_FRONT_ROTATION = 90;
                                PREVIEW_FRONT_ROTATION = 270;
                                break;
                            case Surface.ROTATION_270:
                                ENCODE_FRONT_ROTATION = 180;
                                PREVIEW_FRONT_ROTATION = 180;
                                break;
                        }
                        break;
                    }
                }
                MediaLogUtils.i(TAG, " front preview rotation " + PREVIEW_FRONT_ROTATION + " encode rotation " + ENCODE_FRONT_ROTATION);
                break;
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                MediaLogUtils.i(TAG, "camera back rotation " + cameraOrientation);
                switch (cameraOrientation) {
                    case 90: {
                        switch (screenRotation) {
                            case Surface.ROTATION_0:
                                ENCODE_BACK_ROTATION = 90;
                                PREVIEW_BACK_ROTATION = 90;
                                break;
                            case Surface.ROTATION_90:
                                ENCODE_BACK_ROTATION = 0;
                                PREVIEW_BACK_ROTATION = 0;
                                break;
                            case Surface.ROTATION_180:
                                ENCODE_BACK_ROTATION = 270;
                                PREVIEW_BACK_ROTATION = 270;
                                break;
                            case Surface.ROTATION_270:
                                ENCODE_BACK_ROTATION = 180;
                                PREVIEW_BACK_ROTATION = 180;
                                break;
                        }
                        break;
                    }
                    case 180: {
                        switch (screenRotation) {
                            case Surface.ROTATION_0:
                                ENCODE_BACK_ROTATION = 180;
                                PREVIEW_BACK_ROTATION = 180;
                                break;
                            case Surface.ROTATION_90:
                                ENCODE_BACK_ROTATION = 180;
                                PREVIEW_BACK_ROTATION = 180;
                                break;
                        }
                        break;
                    }
                    case 270: {
                        switch (screenRotation) {
                            case Surface.ROTATION_0:
                                ENCODE_BACK_ROTATION = 270;
                                PREVIEW_BACK_ROTATION = 270;
                                break;
                            case Surface.ROTATION_90:
                                ENCODE_BACK_ROTATION = 180;
                                PREVIEW_BACK_ROTATION = 180;
                                break;
                        }
                        break;
                    }
                }
                MediaLogUtils.i(TAG, " back preview rotation " + PREVIEW_BACK_ROTATION + " encode rotation " + ENCODE_BACK_ROTATION);
                break;
        }
    }
}
