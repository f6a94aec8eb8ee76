/*
 * Replacement for the unserved de.tavendo.autobahn WebSocket client (see README). It hands on to
 * the served org.java-websocket client and calls the handler on the main looper, since the app's
 * handlers touch views. A disconnect asked for by the app calls no onClose. The app connects
 * from a Timer thread too, so the current client is volatile.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebSocketClient client;

    public void connect(String uri, final WebSocketHandler handler) throws WebSocketException {
        disconnect();
        try {
            client = new WebSocketClient(new URI(uri)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    post(this, new Runnable() {
                        public void run() {
                            handler.onOpen();
                        }
                    });
                }

                @Override
                public void onMessage(final String message) {
                    post(this, new Runnable() {
                        public void run() {
                            handler.onTextMessage(message);
                        }
                    });
                }

                @Override
                public void onClose(final int code, final String reason, boolean remote) {
                    post(this, new Runnable() {
                        public void run() {
                            handler.onClose(code, reason);
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                }
            };
        } catch (Exception e) {
            throw new WebSocketException(String.valueOf(e.getMessage()));
        }
        client.connect();
    }

    /** Drops what comes from a connection the app has already left. */
    private void post(final WebSocketClient from, final Runnable call) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (from == client) {
                    call.run();
                }
            }
        });
    }

    public void sendTextMessage(String payload) {
        if (client != null && client.isOpen()) {
            client.send(payload);
        }
    }

    public void disconnect() {
        WebSocketClient old = client;
        client = null;
        if (old != null) {
            old.close();
        }
    }
}
