/*
 * Forwards TextureView surface lifecycle events. Every method is passed the TextureView itself
 * rather than its SurfaceTexture, along with sizes where they apply.
 */
package com.tutk.libTUTKMedia.inner;

import android.view.TextureView;

public interface OnPreviewTextureListener {

    public void onSurfaceTextureAvailable(TextureView surface, int width, int height);

    public void onSurfaceTextureSizeChanged(TextureView surface, int width, int height);

    public boolean onSurfaceTextureDestroyed(TextureView surface);

    public void onSurfaceTextureUpdated(TextureView surface);
}
