package com.ixlevia.kenogame;

public class AccountLoginRequest {
    JsonCallback callback;
    public void login(JsonCallback caller, String url, String cookie) {
        // Stored before posting, because LoginResponseHandler reads request.callback when the
        // reply arrives.
        this.callback = caller;
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postString(new LoginResponseHandler(this), url, cookie);
    }
}
