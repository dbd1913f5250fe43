/*
 * Callback for scale and fling gestures on a preview.
 */
package com.tutk.libTUTKMedia.inner;

public interface OnPreviewGestureListener {

    public void onScale(float scale);

    public void onFling(float velocityX, float velocityY);
}
