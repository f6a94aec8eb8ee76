package com.ixlevia.kenogame;

import org.json.JSONObject;

/**
 * Receives a parsed JSON object; LoginResponseHandler calls it only when parsing succeeds.
 */
public interface JsonCallback {
    void onJsonLoaded(JSONObject json);
}
