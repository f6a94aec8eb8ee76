// A plain stand-in for the game's servers (not the real server): the Keno WebSocket that the app's
// KenoGameClient speaks to, and the rounds of regions 1-7. The app's messages come as "{...}"
// (USER and SLIP RSA-encrypted, no Base64); replies are "CODE>round>body".
//   SKEY>> -> SKEY>>mod,exp    CKEY>> -> STRT>>    USER (checked) -> SODD, STAK, SSTAK
//   INIT>r>n -> RSLT>r>issue,20 balls,0 and HIST>r>count,id,code,...; after region 7 the live feed:
//   DAYS/DAYE, ALID>r>issue, NEXT>r>close, POLL>>now, STOP>r> at close, RSLT>r>issue,balls,1,
//   USER>>2,issue,player,region,payout for hits, PJOP>>amount,... for a jackpot.
//   POLL>> -> POLL>>now (epoch seconds; NEXT is in the same unit)   SLIP -> SLIP>>001|002|003|005
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class KenoServer extends WebSocketServer {
    /** Per connection: the checked player and stake level, and whether the live feed goes to it. */
    static final class Conn {
        Game.Player player;
        String stake;
        boolean live;
    }

    private final Game game;
    private final LobbyServer lobby;
    private final ScheduledExecutorService timer;
    private final Rsa rsa = new Rsa();
    final CountDownLatch started = new CountDownLatch(1);

    KenoServer(Game game, LobbyServer lobby, ScheduledExecutorService timer) {
        super(new InetSocketAddress(Settings.host, Settings.kenoPort));
        this.game = game;
        this.lobby = lobby;
        this.timer = timer;
        setReuseAddr(true);
        setDaemon(true);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        ws.setAttachment(new Conn());
        StandIn.log("keno open " + ws.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        StandIn.log("keno closed " + ws.getRemoteSocketAddress() + " " + code);
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        StandIn.log("keno error " + ex);
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        String text = message.trim();
        if (text.startsWith("{") && text.endsWith("}")) {
            text = text.substring(1, text.length() - 1);
        }
        if (text.indexOf('>') < 0 && !text.isEmpty()) {
            text = rsa.decrypt(text);
        }
        StandIn.log("keno in  " + (text == null ? "(undecodable) " + message : text));
        if (text == null || text.isEmpty()) {
            return;
        }
        String[] parts = text.split(">", 3);
        String code = parts[0];
        String round = parts.length > 1 ? parts[1] : "";
        String body = parts.length > 2 ? parts[2] : "";
        synchronized (game) {
            try {
                handle(ws, (Conn) ws.getAttachment(), code, round, body);
            } catch (RuntimeException e) {
                StandIn.log("keno could not handle " + text + ": " + e);
            }
        }
    }

    private void handle(WebSocket ws, Conn conn, String code, String round, String body) {
        if (code.equals("SKEY")) {
            send(ws, "SKEY>>" + rsa.modulus + "," + rsa.exponent);
        } else if (code.equals("CKEY")) {
            send(ws, "STRT>>");
        } else if (code.equals("USER")) {
            // USER>>playerId,vendorId,stake level,session,3 (KenoGameClient's constructor order as
            // MainActivity.createGameSocket calls it).
            String[] f = body.split(",");
            Game.Player p = f.length >= 4 ? game.sessions.get(f[3]) : null;
            if (p == null || !p.id.equals(f[0]) || !p.vendorId.equals(f[1]) || Game.stakeLevel(f[2]) == null) {
                send(ws, "DIS>>");
                ws.close();
                return;
            }
            conn.player = p;
            conn.stake = f[2];
            send(ws, "SODD>>" + Settings.odds);
            send(ws, "STAK>>" + limitsLayout(conn.stake, 1));
            send(ws, "SSTAK>>" + limitsLayout(conn.stake, 6));
        } else if (conn.player == null) {
            return;
        } else if (code.equals("INIT")) {
            int r = parseInt(round);
            if (r < 1 || r > 7) {
                return;
            }
            int count = parseInt(body) > 0 ? parseInt(body) : 108;
            Game.Draw last = game.regions[r].history.getFirst();
            send(ws, "RSLT>" + r + ">" + resultBody(last, "0"));
            StringBuilder hist = new StringBuilder();
            int n = 0;
            for (Game.Draw d : game.regions[r].history) {
                if (n >= count) {
                    break;
                }
                hist.append(',').append(d.issue).append(',').append(d.code);
                n++;
            }
            send(ws, "HIST>" + r + ">" + n + hist);
            if (r == 7 && !conn.live) {
                conn.live = true;
                for (int i = 1; i <= 7; i++) {
                    Game.Region region = game.regions[i];
                    send(ws, (region.dayOpen ? "DAYS>" : "DAYE>") + i + ">");
                    if (region.issue == null) {
                        send(ws, "ALID>" + i + ">");   // no open issue (day ended): an empty id
                    } else {
                        send(ws, "ALID>" + i + ">" + region.issue);
                        send(ws, "NEXT>" + i + ">" + region.closeSec);
                        if (!region.accepting) {
                            send(ws, "STOP>" + i + ">");
                        }
                    }
                }
                send(ws, "POLL>>" + nowSec());
            }
        } else if (code.equals("POLL")) {
            send(ws, "POLL>>" + nowSec());
        } else if (code.equals("SLIP")) {
            String status = game.placeSlip(conn.player, conn.stake, body);
            StandIn.log("slip " + status + ", balance " + Game.money(conn.player.balance));
            send(ws, "SLIP>>" + status);
        }
        // GNAV (records) is never sent by the app's screens; other codes are ignored.
    }

    /**
     * STAK/SSTAK body: 26 minimums "/"-joined, a comma, 26 maximums. Positions as the app's
     * setBets reads them: 0 1_0, 1 1_2, 2 1_1, 3 2_0, 4 2_1, 5 3_0, 6 3_2, 7 3_1, 8 4_0, 9 4_2,
     * 10 4_1, 11-15 5_0..5_4, 16-20 unused, 21-24 7_0..7_3, 25 8_0/8_1.
     */
    private static String limitsLayout(String stake, int region) {
        String[] byPosition = {"1_0", "1_2", "1_1", "2_0", "2_1", "3_0", "3_2", "3_1", "4_0", "4_2", "4_1",
                "5_0", "5_1", "5_2", "5_3", "5_4", "-", "-", "-", "-", "-", "7_0", "7_1", "7_2", "7_3", "8_0"};
        String[] level = Game.stakeLevel(stake);
        StringBuilder min = new StringBuilder();
        StringBuilder max = new StringBuilder();
        for (int i = 0; i < byPosition.length; i++) {
            int[] mm = Game.limits(level, region, byPosition[i]);
            min.append(i > 0 ? "/" : "").append(mm[0]);
            max.append(i > 0 ? "/" : "").append(mm[1]);
        }
        return min + "," + max;
    }

    private static String resultBody(Game.Draw d, String status) {
        StringBuilder b = new StringBuilder(d.issue);
        for (int ball : d.balls) {
            b.append(',').append(ball);
        }
        return b.append(',').append(status).toString();
    }

    // ---- rounds ----

    void startRounds() {
        long now = nowSec();
        synchronized (game) {
            for (int r = 1; r <= 7; r++) {
                openRound(r, now + Settings.roundSeconds + (long) (r - 1) * Settings.regionOffsetSeconds);
            }
        }
    }

    /** Caller holds the game lock. */
    private void openRound(final int r, long closeSec) {
        String issue = game.openRound(r, closeSec);
        broadcast("ALID>" + r + ">" + issue);
        broadcast("NEXT>" + r + ">" + closeSec);
        broadcast("POLL>>" + nowSec());
        timer.schedule(new Runnable() {
            public void run() {
                close(r);
            }
        }, Math.max(0, closeSec * 1000 - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    private void close(final int r) {
        synchronized (game) {
            game.regions[r].accepting = false;
            broadcast("STOP>" + r + ">");
        }
        timer.schedule(new Runnable() {
            public void run() {
                draw(r);
            }
        }, Settings.drawSeconds * 1000L, TimeUnit.MILLISECONDS);
    }

    private void draw(int r) {
        synchronized (game) {
            Game.Outcome out = game.draw(r);
            StandIn.log("draw region " + r + " " + out.draw.issue + " code " + out.draw.code);
            broadcast("RSLT>" + r + ">" + resultBody(out.draw, "1"));
            for (Map.Entry<Game.Player, Double> e : out.wins.entrySet()) {
                sendTo(e.getKey(), "USER>>2," + out.draw.issue + "," + e.getKey().id + "," + r + ","
                        + Game.money(e.getValue()));
            }
            for (Map.Entry<Game.Player, Double> e : out.jackpots.entrySet()) {
                sendTo(e.getKey(), "PJOP>>" + Game.money(e.getValue()) + "," + e.getKey().id + "," + r);
            }
            for (Game.Player p : out.wins.keySet()) {
                lobby.pushBalance(p);
            }
            for (Game.Player p : out.jackpots.keySet()) {
                if (!out.wins.containsKey(p)) {
                    lobby.pushBalance(p);
                }
            }
            if (game.regions[r].dayOpen) {
                openRound(r, nowSec() + Settings.roundSeconds);
            }
        }
    }

    /** DAYE: no new round after the current one; DAYS: open again (a round at once if none runs). */
    void setDay(int r, boolean open) {
        synchronized (game) {
            game.regions[r].dayOpen = open;
            broadcast((open ? "DAYS>" : "DAYE>") + r + ">");
            if (open && !game.regions[r].running) {
                openRound(r, nowSec() + Settings.roundSeconds);
            }
        }
    }

    // ---- sending ----

    @Override
    public void broadcast(String msg) {
        for (WebSocket ws : getConnections()) {
            Conn c = (Conn) ws.getAttachment();
            if (c != null && c.live) {
                send(ws, msg);
            }
        }
    }

    private void sendTo(Game.Player p, String msg) {
        for (WebSocket ws : getConnections()) {
            Conn c = (Conn) ws.getAttachment();
            if (c != null && c.live && c.player == p) {
                send(ws, msg);
            }
        }
    }

    void dropAll() {
        for (WebSocket ws : new ArrayList<WebSocket>(getConnections())) {
            send(ws, "DIS>>");
            ws.close();
        }
    }

    private static void send(WebSocket ws, String msg) {
        if (ws.isOpen()) {
            StandIn.log("keno out " + (msg.length() > 200 ? msg.substring(0, 200) + "..." : msg));
            ws.send(msg);
        }
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
