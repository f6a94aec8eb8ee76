/*
 * Downloads one image off the main thread through its ImageFetcher and returns the result on the
 * main thread. doInBackground calls fetchBitmap with the first URL. onPostExecute disconnects the
 * fetcher's latest connection, then calls its imageCallback with the bitmap and the cookie that
 * fetch recorded.
 */
package com.ixlevia.kenogame;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    final ImageFetcher owner;

    BitmapLoadTask(ImageFetcher owner) {
        this.owner = owner;
    }

    protected Bitmap loadBitmap(String... imageUrls) {
        Bitmap bitmap = null;
        try {
            // Any exception thrown during the fetch is caught here, so the callback then receives
            // a null bitmap; URLs after the first are ignored.
            bitmap = this.owner.fetchBitmap(imageUrls[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... imageUrls) {
        return loadBitmap(imageUrls);
    }

    protected void deliverBitmap(Bitmap bitmap) {
        if (this.owner.connection != null) {
            this.owner.connection.disconnect();
        }
        this.owner.imageCallback.onImageLoaded(bitmap, this.owner.cookie);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverBitmap(result);
    }
}
