package com.ixlevia.kenogame;

public class JsonPostRequest {
    JsonCallback callback;
    public void post(JsonCallback caller, String url, String cookie) {
        // Stored before posting, because JsonResponseHandler reads request.callback when the
        // reply arrives.
        this.callback = caller;
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postString(new JsonResponseHandler(this), url, cookie);
    }
}
