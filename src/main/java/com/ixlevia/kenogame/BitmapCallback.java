package com.ixlevia.kenogame;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap together with the URL it came from.
 */
public interface BitmapCallback {
    void onImageLoaded(Bitmap bitmap, String url);
}
