/*
 * Downloads an image with GET and decodes it into a Bitmap. loadImage stores the callback and
 * starts a BitmapLoadTask, which calls fetchBitmap on a worker thread. During the request,
 * openStream records the first name=value pair of any set-cookie reply header and keeps the
 * connection so the task can disconnect it. Both fields are shared with BitmapLoadTask and reflect
 * only the latest fetch.
 */
package com.ixlevia.kenogame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageFetcher {
    BitmapCallback imageCallback = null;
    HttpURLConnection connection = null;
    /**
     * Starts empty and keeps its previous value when a reply has no set-cookie header.
     */
    String cookie = "";

    final Bitmap fetchBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            InputStream streamIn = openStream(imageUrl);
            // decodeStream returns null when the data is not a decodable image.
            bitmap = BitmapFactory.decodeStream(streamIn);
            streamIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null for a non-200 reply, a non-HTTP URL, or an exception caught while connecting.
     */
    private InputStream openStream(String url) throws IOException {
        URLConnection conn = (new URL(url)).openConnection();
        InputStream is = null;
        if (conn instanceof HttpURLConnection) {
            try {
                this.connection = (HttpURLConnection)conn;
                this.connection.setAllowUserInteraction(false);
                this.connection.setInstanceFollowRedirects(true);
                this.connection.setRequestMethod("GET");
                this.connection.setConnectTimeout(10000);
                this.connection.connect();
                // The header is read before the status check, so a cookie is kept even from a
                // non-200 reply.
                String cookieStr = conn.getHeaderField("set-cookie");
                if (cookieStr != null) {
                    // Keeps only the first name=value pair, e.g. "sid=abc; Path=/" becomes
                    // "sid=abc"; a bare "sid=abc" stays as it is.
                    this.cookie = cookieStr.split(";")[0];
                }
                int code = this.connection.getResponseCode();
                if (code == 200) {
                    is = this.connection.getInputStream();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    /**
     * The callback is stored before the task starts because BitmapLoadTask reads it when the
     * download finishes.
     */
    public void loadImage(BitmapCallback caller, String url){
        this.imageCallback = caller;
        new BitmapLoadTask(this).execute(url);
    }
}
