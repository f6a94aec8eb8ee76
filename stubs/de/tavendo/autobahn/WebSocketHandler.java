/*
 * Replacement for the unserved de.tavendo.autobahn WebSocket client (see README): the handler
 * that WebSocketConnection calls on the main looper. Only the members the app overrides.
 */
package de.tavendo.autobahn;

public class WebSocketHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
