package com.ixlevia.kenogame;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap together with the session cookie of its reply.
 */
public interface BitmapCallback {
    void onImageLoaded(Bitmap bitmap, String cookie);
}
