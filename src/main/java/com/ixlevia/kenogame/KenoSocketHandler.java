/*
 * Autobahn WebSocket handler that passes each text message to KenoGameClient.dispatchMessage and
 * sends a fixed first message when the connection opens.
 */
package com.ixlevia.kenogame;

import de.tavendo.autobahn.WebSocketHandler;

class KenoSocketHandler extends WebSocketHandler {
    final KenoGameClient manager;
    
    KenoSocketHandler(KenoGameClient manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onTextMessage(String message) {
        this.manager.dispatchMessage(message);
    }

    @Override
    public void onOpen() {
        this.manager._mWebSocketConnection.sendTextMessage("{SKEY>>}");
    }

    @Override
    public void onClose(int code, String reason) {
        // A close is reported as the text "DIS", through the same dispatch path as incoming
        // messages.
        this.manager.dispatchMessage("DIS");
    }
}
