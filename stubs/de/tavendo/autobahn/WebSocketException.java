/*
 * Replacement for the unserved de.tavendo.autobahn WebSocket client (see README): thrown by
 * WebSocketConnection.connect when the address can't be used.
 */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
