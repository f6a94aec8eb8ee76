/*
 * Runs one HttpRequester.postRequest on a worker thread, with the URL and the cookie as the two
 * parameters. Back on the main thread, it disconnects the requester's connection and passes the
 * reply to its callback. The reply is never null, because a failure comes back as ERROR_REPLY.
 */
package com.ixlevia.kenogame;

import android.os.AsyncTask;

class StringPostTask extends AsyncTask<String, Void, String> {
    final HttpRequester owner;

    StringPostTask(HttpRequester owner) {
        this.owner = owner;
    }

    protected String runPost(String... params) {
        return this.owner.postRequest(params[0], params[1]);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        return runPost(params);
    }

    protected void deliverResult(String result) {
        if (this.owner.connection != null) {
            this.owner.connection.disconnect();
        }
        this.owner.callback.onMessage(result);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
