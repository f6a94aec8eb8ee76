// A plain stand-in for the game's servers (not the real server): starts the HTTP side (vendor site
// and API), the lobby WebSocket and the Keno WebSocket on loopback, and gives tests a few hooks for
// server-side events. The app reaches the HTTP side by the JVM's http.proxyHost/http.proxyPort.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class StandIn {
    private final Game game;
    private final HttpSide http;
    private final LobbyServer lobby;
    private final KenoServer keno;
    private final ScheduledExecutorService timer;

    private StandIn() {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        game = new Game();
        timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-rounds");
                t.setDaemon(true);
                return t;
            }
        });
        http = new HttpSide(this, game);
        lobby = new LobbyServer(this, game);
        keno = new KenoServer(game, lobby, timer);
    }

    /** Starts the three servers and the rounds; returns once all are listening. */
    public static StandIn start() {
        StandIn s = new StandIn();
        try {
            s.http.start();
            s.lobby.start();
            s.keno.start();
            if (!s.lobby.started.await(10, TimeUnit.SECONDS) || !s.keno.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("stand-in WebSocket servers did not start");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        s.keno.startRounds();
        // Java-WebSocket's server can leave a frame queued: when a send meets the end of a write,
        // its selector sets the key back to read only. Ask again for what is still queued.
        s.timer.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                flush(s.lobby);
                flush(s.keno);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        log("listening: http " + s.httpPort() + ", lobby " + s.lobbyPort() + ", keno " + s.kenoPort());
        return s;
    }

    private static void flush(WebSocketServer server) {
        for (WebSocket ws : server.getConnections()) {
            if (ws.isOpen() && ws.hasBufferedData()) {
                server.onWriteDemand(ws);
            }
        }
    }

    public void stop() {
        timer.shutdownNow();
        http.stop();
        try {
            lobby.stop(1000);
            keno.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int httpPort() {
        return http.port();
    }

    public int lobbyPort() {
        return lobby.getPort();
    }

    public int kenoPort() {
        return keno.getPort();
    }

    // ---- hooks for tests ----

    /** The code drawn in the last captcha image served. */
    public String lastCaptchaCode() {
        synchronized (game) {
            return game.lastCaptcha;
        }
    }

    /** The demo account's balance. */
    public double balance() {
        synchronized (game) {
            return game.demo.balance;
        }
    }

    /** Adds a news item and sends the news list (MEQ) to every logged-in lobby client. */
    public void sendNews(String text) {
        synchronized (game) {
            game.news.add(text);
            lobby.pushNews();
        }
    }

    /** Tells every logged-in lobby client that its account logged in elsewhere (DUPUSER). */
    public void sendDupUser() {
        synchronized (game) {
            lobby.pushDupUser();
        }
    }

    /** Drops every lobby client: DIS, then the socket closes. */
    public void dropClients() {
        synchronized (game) {
            lobby.dropAll();
        }
    }

    /** The next draw in which the player has bets wins the jackpot (PJOP). */
    public void forceJackpot() {
        synchronized (game) {
            game.forceJackpot = true;
        }
    }

    /** Ends (DAYE) or starts (DAYS) a region's day. */
    public void setDayOpen(int region, boolean open) {
        keno.setDay(region, open);
    }

    static void log(String line) {
        if (Settings.verbose) {
            System.out.println("[standin] " + line);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandIn s = start();
        System.out.println("Stand-in for the game's servers (not the real server)");
        System.out.println("  demo account: user " + Settings.demoUser + ", vendor " + Settings.demoVendor
                + ", password " + Settings.demoPassword);
        System.out.println("  http (as proxy) 127.0.0.1:" + s.httpPort() + "  lobby ws " + s.lobbyPort()
                + "  keno ws " + s.kenoPort());
        System.out.println("  run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.httpPort());
        Thread.currentThread().join();
    }
}
