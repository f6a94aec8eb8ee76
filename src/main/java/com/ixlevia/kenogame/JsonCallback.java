package com.ixlevia.kenogame;

import org.json.JSONObject;

/**
 * Receives a parsed JSON object; JsonResponseHandler hands an empty one for a reply that is
 * not JSON.
 */
public interface JsonCallback {
    void onJsonLoaded(JSONObject json);
}
