/*
 * Connects autobahn WebSocket events to GameSocketClient. When the socket opens, it starts the
 * handshake by sending a plain {"t":"GPK"}. Each text frame goes straight to handleMessage. A
 * close becomes a synthetic {"t":"DIS"} message, so the client handles it exactly like a
 * server-sent disconnect.
 */
package com.ixlevia.kenogame;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

class LobbySocketHandler extends de.tavendo.autobahn.WebSocketHandler {
    final GameSocketClient client;

    LobbySocketHandler(GameSocketClient caller){
        client = caller;
    }

    @Override
    public void onOpen() {
        try {
            JSONObject event = (new JSONObject()).put("t", "GPK");
            String msg = event.toString();
            client.send(msg, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason) {
        try {
            JSONStringer errMsg = new JSONStringer();
            JSONStringer json = errMsg.object();
            json.key("t").value("DIS");
            json.endObject();
            client.handleMessage(errMsg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextMessage(String payload) {
        client.handleMessage(payload);
    }
}
