package com.ixlevia.kenogame;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements StringCallback {
    final AccountLoginRequest request;
    LoginResponseHandler(AccountLoginRequest caller){
        request = caller;
    }
    /**
     * HTTP failures still arrive as HttpRequester's JSON fallback; only non-JSON text skips the
     * callback.
     */
    public void onMessage(String resultStr) {
        try {
            JSONObject json = new JSONObject(resultStr);
            request.callback.onJsonLoaded(json);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
