/*
 * Sends a POST to a URL and returns the reply body as a string. postString logs the URL, stores
 * the callback and runs a StringPostTask, which calls postRequest on a worker thread. postRequest
 * opens the connection through openPostStream and reads the whole body, and any failure along the
 * way becomes ERROR_REPLY. The latest connection is kept in a field so the task can disconnect it
 * after delivery, which means one requester tracks only one request at a time.
 */
package com.ixlevia.kenogame;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpRequester {
    /**
     * Set by postString and read by StringPostTask once the reply is ready.
     */
    StringCallback callback = null;
    HttpURLConnection connection = null;

    // The fallback for a lost connection; unreadable login replies and failed version checks use it too
    static final String ERROR_REPLY = "{\"code\":\"404\",\"result\":\"ERROR\"}";

    /**
     * A failed connect or read, or a non-200 reply, returns ERROR_REPLY instead of a body.
     */
    final String postRequest(String url, String cookie) {
        String ansString = ERROR_REPLY;
        InputStream stream = null;

        try {
            // openPostStream returns null for a non-200 reply, a non-HTTP URL or an error it
            // catches itself, and that leaves ERROR_REPLY as the answer.
            stream = this.openPostStream(url, cookie);
        } catch (IOException e) {
            return ansString;
        }

        if (stream != null) {
            InputStreamReader reader = new InputStreamReader(stream);

            // The body is read in 2000-char chunks until read returns -1, e.g. a 4500-char body
            // takes reads of 2000, 2000 and 500.
            int charLimit = 2000;
            char[] resultChar = new char[charLimit];
            String result = "";

            try {
                int len;
                while ((len = reader.read(resultChar)) > 0) {
                    String chunk = String.copyValueOf(resultChar, 0, len);
                    result = result + chunk;
                    resultChar = new char[charLimit];
                }

                stream.close();
            } catch (IOException e) {
                return ansString;
            }

            StringBuilder logLine = new StringBuilder();
            logLine.append("收到字串：");
            logLine.append(result);
            Log.d("HttpGetString", logLine.toString());
            // A 200 reply with an empty body gives "" rather than ERROR_REPLY.
            ansString = result;
        }

        return ansString;
    }

    /**
     * Sends a POST with no body, a 10-second connect timeout and redirects followed, adding the
     * cookie header only when the cookie is not null. Exceptions raised while configuring or
     * connecting are printed and give null. Only URL parsing and openConnection throw IOException
     * out to the caller.
     */
    private InputStream openPostStream(String urlPath, String cookie) throws IOException {
        URL url = new URL(urlPath);
        URLConnection conn = url.openConnection();
        InputStream is = null;
        if (conn instanceof HttpURLConnection) {
            try {
                this.connection = (HttpURLConnection)conn;
                this.connection.setAllowUserInteraction(false);
                this.connection.setInstanceFollowRedirects(true);
                this.connection.setRequestMethod("POST");
                this.connection.setConnectTimeout(10000);
                if (cookie != null) {
                    this.connection.setRequestProperty("cookie", cookie);
                }

                this.connection.connect();
                int code = this.connection.getResponseCode();
                // Only status 200 yields a stream; every other code returns null, which
                // postRequest turns into ERROR_REPLY.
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
     * The cookie may be null, and in that case no cookie header is sent.
     */
    public void postString(StringCallback caller, String url, String cookie) {
        StringBuilder s = new StringBuilder();
        s.append("發出字串：");
        s.append(url);
        Log.d("HttpGetString", s.toString());
        this.callback = caller;
        new StringPostTask(this).execute(url, cookie);
    }
}
