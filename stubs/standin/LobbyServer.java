// A plain stand-in for the game's servers (not the real server): the lobby WebSocket that the
// app's GameSocketClient speaks to. Messages are JSON with a "t" type; the app's end in "|", and
// its LOP is RSA-encrypted text, then Base64.
//   GPK  -> {"t":"GPK","mod","pub"}          LOP  -> {"t":"LOP","s"} (+ MEQ news, DUPUSER to an older login)
//   GGSL -> {"t":"GGSL","s","gslist"}        GUSR -> {"t":"GUSR","s","bal","pjackpot","gjackpotAmt","gjackpot"}
//   after the first GUSR of a login: {"t":"HIS","gameType":"1","regionId":1..7,"res":"id,code,..."}
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class LobbyServer extends WebSocketServer {
    /** Per connection: the logged-in player and whether the region histories went out. */
    static final class Conn {
        Game.Player player;
        boolean historySent;
    }

    private final StandIn standIn;
    private final Game game;
    private final Rsa rsa = new Rsa();
    final CountDownLatch started = new CountDownLatch(1);

    LobbyServer(StandIn standIn, Game game) {
        super(new InetSocketAddress(Settings.host, Settings.lobbyPort));
        this.standIn = standIn;
        this.game = game;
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
        StandIn.log("lobby open " + ws.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        StandIn.log("lobby closed " + ws.getRemoteSocketAddress() + " " + code);
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        StandIn.log("lobby error " + ex);
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        for (String part : message.split("\\|")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            String plain = part;
            if (!part.startsWith("{")) {
                try {
                    plain = rsa.decrypt(new String(Base64.getDecoder().decode(part), "US-ASCII"));
                } catch (Exception e) {
                    plain = null;
                }
            }
            StandIn.log("lobby in  " + (plain == null ? "(undecodable) " + part : plain));
            Map<String, String> msg = null;
            try {
                msg = plain == null ? null : Json.parseFlat(plain);
            } catch (RuntimeException e) {
                StandIn.log("lobby could not read " + plain);
            }
            if (msg != null && msg.get("t") != null) {
                synchronized (game) {
                    handle(ws, (Conn) ws.getAttachment(), msg);
                }
            }
        }
    }

    private void handle(WebSocket ws, Conn conn, Map<String, String> msg) {
        String t = msg.get("t");
        if (t.equals("GPK")) {
            send(ws, new Json().put("t", "GPK").put("mod", rsa.modulus.toString()).put("pub", rsa.exponent.toString()));
        } else if (t.equals("LOP")) {
            Game.Player p = game.sessions.get(msg.get("lkey"));
            if (p == null || !p.id.equals(msg.get("pid")) || !p.vendorId.equals(msg.get("vid"))) {
                send(ws, new Json().put("t", "LOP").put("s", "002"));
                return;
            }
            for (WebSocket other : getConnections()) {
                Conn oc = (Conn) other.getAttachment();
                if (other != ws && oc != null && oc.player == p && other.isOpen()) {
                    oc.player = null;   // the older login is out
                    send(other, new Json().put("t", "DUPUSER"));
                }
            }
            conn.player = p;
            conn.historySent = false;
            send(ws, new Json().put("t", "LOP").put("s", "001"));
            if (!game.news.isEmpty()) {
                send(ws, news());
            }
        } else if (conn.player == null) {
            send(ws, new Json().put("t", t).put("s", "002"));
        } else if (t.equals("GGSL")) {
            String list = Json.array(java.util.Collections.singletonList(
                    new Json().put("gametype", "KENO").put("port", String.valueOf(standIn.kenoPort())).toString()));
            send(ws, new Json().put("t", "GGSL").put("s", "001").put("gslist", list));
        } else if (t.equals("GUSR")) {
            send(ws, balance(conn.player));
            if (!conn.historySent) {
                // Once per login: the app connects to the Keno server when region 7's HIS arrives.
                conn.historySent = true;
                for (int r = 1; r <= 7; r++) {
                    StringBuilder res = new StringBuilder();
                    int n = 0;
                    for (Game.Draw d : game.regions[r].history) {
                        if (n++ >= 108) {
                            break;
                        }
                        res.append(res.length() > 0 ? "," : "").append(d.issue).append(',').append(d.code);
                    }
                    send(ws, new Json().put("t", "HIS").put("gameType", "1").put("regionId", String.valueOf(r))
                            .put("res", res.toString()));
                }
            }
        }
    }

    private Json balance(Game.Player p) {
        String global = Game.money(game.globalJackpot);
        return new Json().put("t", "GUSR").put("s", "001").put("bal", Game.money(p.balance))
                .put("pjackpot", Game.money(p.personalJackpot)).put("gjackpotAmt", global).put("gjackpot", global);
    }

    /** MEQ: "infoArr" is the text of a JSON array, newest first, each {"Id":n,"content":text}. */
    private Json news() {
        List<String> items = new ArrayList<String>();
        for (int i = game.news.size() - 1; i >= 0; i--) {
            items.add(new Json().raw("Id", String.valueOf(i + 1)).put("content", game.news.get(i)).toString());
        }
        return new Json().put("t", "MEQ").put("s", "001").put("infoArr", Json.array(items));
    }

    private static void send(WebSocket ws, Json msg) {
        if (ws.isOpen()) {
            StandIn.log("lobby out " + msg);
            ws.send(msg.toString());
        }
    }

    private List<WebSocket> loggedIn(Game.Player p) {
        List<WebSocket> out = new ArrayList<WebSocket>();
        for (WebSocket ws : getConnections()) {
            Conn c = (Conn) ws.getAttachment();
            if (c != null && c.player != null && (p == null || c.player == p)) {
                out.add(ws);
            }
        }
        return out;
    }

    // ---- pushes (callers hold the game lock) ----

    void pushBalance(Game.Player p) {
        for (WebSocket ws : loggedIn(p)) {
            send(ws, balance(p));
        }
    }

    void pushNews() {
        for (WebSocket ws : loggedIn(null)) {
            send(ws, news());
        }
    }

    void pushDupUser() {
        for (WebSocket ws : loggedIn(null)) {
            ((Conn) ws.getAttachment()).player = null;
            send(ws, new Json().put("t", "DUPUSER"));
        }
    }

    void dropAll() {
        for (WebSocket ws : new ArrayList<WebSocket>(getConnections())) {
            send(ws, new Json().put("t", "DIS"));
            ws.close();
        }
    }
}
