package com.ixlevia.kenogame;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler implements StringCallback {
    final JsonPostRequest request;
    JsonResponseHandler(JsonPostRequest caller){
        request = caller;
    }
    /**
     * HTTP failures still arrive as HttpRequester's JSON fallback; non-JSON text arrives as an
     * empty object.
     */
    public void onMessage(String resultStr) {
        try {
            JSONObject json = new JSONObject(resultStr);
            request.callback.onJsonLoaded(json);
        } catch(JSONException e) {
            e.printStackTrace();
            request.callback.onJsonLoaded(new JSONObject());
        }
    }
}
