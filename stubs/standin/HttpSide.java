// A plain stand-in for the game's servers (not the real server): the vendor site and API over
// HTTP. The app reaches it as an HTTP proxy (http.proxyHost/Port), so requests come with absolute
// URIs ("GET http://api.example/mobile/ajax/x.php?.."); routing is on the URI path alone.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

final class HttpSide implements HttpHandler {
    private static final String COOKIE_NAME = "PHPSESSID";
    private final StandIn standIn;
    private final Game game;
    private HttpServer server;
    private ExecutorService executor;

    HttpSide(StandIn standIn, Game game) {
        this.standIn = standIn;
        this.game = game;
    }

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(Settings.host, Settings.httpPort), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            InputStream in = ex.getRequestBody();
            while (in.read() >= 0) {
                // the app posts no body; drain whatever comes
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            StandIn.log("HTTP " + ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.endsWith("/mobileLogin/verifyCode.php")) {
                captcha(ex);
            } else if (path.endsWith("/mobileLogin/appLogin.php")) {
                send(ex, 200, "application/json; charset=utf-8", login(q, cookie(ex)));
            } else if (path.endsWith("/mobile/ajax/getUserCompleteInfo.php")) {
                send(ex, 200, "application/json; charset=utf-8", userInfo(q));
            } else if (path.endsWith("/mobile/ajax/listCurrentBet.php")) {
                send(ex, 200, "application/json; charset=utf-8", listBets(q, false));
            } else if (path.endsWith("/mobile/ajax/listHistoryBet.php")) {
                send(ex, 200, "application/json; charset=utf-8", listBets(q, true));
            } else if (path.endsWith("/mobile/ajax/listResult.php")) {
                send(ex, 200, "application/json; charset=utf-8", listResult(q));
            } else if (path.endsWith("/site/download")) {
                send(ex, 200, "text/html; charset=utf-8",
                        "<html><body><p>Stand-in download page: no build is served here.</p></body></html>");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error");
        } finally {
            ex.close();
        }
    }

    /** A small PNG with four digits on it; the code belongs to a new session cookie. */
    private void captcha(HttpExchange ex) throws IOException {
        String cookie;
        String code;
        synchronized (game) {
            cookie = game.newToken();
            code = game.newCaptcha(cookie);
        }
        StandIn.log("captcha code " + code + " for " + COOKIE_NAME + "=" + cookie);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 240, 230));
        g.fillRect(0, 0, 80, 30);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(game.random.nextInt(200), game.random.nextInt(200), game.random.nextInt(200)));
            g.drawLine(game.random.nextInt(80), game.random.nextInt(30), game.random.nextInt(80), game.random.nextInt(30));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(20 + game.random.nextInt(100), 20 + game.random.nextInt(100), 120));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 17, 22 + game.random.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // "name=value; path=/" (or the bare "name=value"): the app keeps the text before any ';'.
        ex.getResponseHeaders().add("Set-Cookie", COOKIE_NAME + "=" + cookie + (Settings.cookiePath ? "; path=/" : ""));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        OutputStream out = ex.getResponseBody();
        out.write(png.toByteArray());
        out.close();
    }

    /** appLogin: 201 no user, 210 wrong captcha, 204 unknown user/vendor, 205 wrong password. */
    private String login(Map<String, String> q, String cookie) {
        String user = value(q, "user");
        String vendor = value(q, "vendor");
        String psw = value(q, "psw");
        String code = value(q, "verifycode");
        synchronized (game) {
            String expected = cookie == null ? null : game.captchas.remove(cookie);   // one try per image
            String error = null;
            Game.Player player = game.findPlayer(user, vendor);
            if (user.isEmpty()) {
                error = "201";
            } else if (expected == null || !expected.equals(code)) {
                error = "210";
            } else if (player == null) {
                error = "204";
            } else if (!player.passwordMd5.equalsIgnoreCase(psw)) {
                error = "205";
            }
            if (error != null) {
                StandIn.log("login refused: " + error);
                return new Json().put("result", "ERROR").put("code", error).toString();
            }
            String token = game.newToken();
            game.sessions.put(token, player);
            return new Json().put("result", "OK").put("vendorid", player.vendorId).put("playerid", player.id)
                    .put("session", token).put("ip", Settings.host).put("port", String.valueOf(standIn.lobbyPort()))
                    .put("miniumversion", Settings.minimumVersion).toString();
        }
    }

    private String userInfo(Map<String, String> q) {
        synchronized (game) {
            Game.Player p = game.sessions.get(value(q, "Token"));
            if (p == null || !p.id.equals(value(q, "PlayerId")) || !p.vendorId.equals(value(q, "VendorId"))) {
                return new Json().put("result", "ERROR").put("code", "404").toString();
            }
            if (Settings.brokenUserInfo) {
                return new Json().put("result", "OK").toString();
            }
            List<String> levels = new ArrayList<String>();
            for (String[] l : Settings.stakeLevels) {
                levels.add(new Json().put("limit", l[0]).put("chip", l[1]).put("normalMin", l[2])
                        .put("normalMax", l[3]).put("superMin", l[4]).put("superMax", l[5]).toString());
            }
            return new Json().put("realName", p.realName).put("credit", Game.money(p.balance))
                    .put("playerJP", Game.money(p.personalJackpot)).put("globalJP", Game.money(game.globalJackpot))
                    .put("gStatus", "1").put("vendorName", p.vendorName).raw("keno", Json.array(levels)).toString();
        }
    }

    /** Open bets (listCurrentBet) or settled ones (listHistoryBet) of the token's player. */
    private String listBets(Map<String, String> q, boolean settled) {
        synchronized (game) {
            Game.Player p = game.sessions.get(value(q, "Token"));
            if (p == null) {
                return new Json().put("result", "ERROR").put("code", "404").toString();
            }
            List<String> rows = new ArrayList<String>();
            long totalStake = 0;
            double winLoss = 0;
            for (int i = game.bets.size() - 1; i >= 0; i--) {
                Game.Bet b = game.bets.get(i);
                if (b.player != p || b.settled != settled) {
                    continue;
                }
                totalStake += b.amount;
                Json row = new Json().put("BetId", b.id).put("RegionName", Game.REGION_NAMES[b.region])
                        .put("GameId", b.issue).put("BetSlip", Game.label(b.code) + " @" + game.odds.get(b.code));
                if (settled) {
                    double net = b.payout - b.amount + b.jackpot;
                    winLoss += net;
                    row.put("Stake", String.valueOf(b.amount)).put("WinLoss", Game.money(net))
                            .put("Jackpot", Game.money(b.jackpot)).put("PayoutTime", Game.time(b.payoutTime));
                } else {
                    row.put("Stake", String.valueOf(b.amount)).put("BetTime", Game.time(b.time));
                }
                rows.add(row.toString());
            }
            Json out = new Json().put("result", "OK").raw("list", Json.array(rows))
                    .put("totalStake", String.valueOf(totalStake));
            if (settled) {
                out.put("totalWinLoss", Game.money(winLoss));
            }
            return out.toString();
        }
    }

    /** The region's last draws, newest first (a JSON array, as the results page reads it). */
    private String listResult(Map<String, String> q) {
        synchronized (game) {
            if (!game.sessions.containsKey(value(q, "Token"))) {
                return new Json().put("result", "ERROR").put("code", "404").toString();
            }
            int r;
            try {
                r = Integer.parseInt(value(q, "regionId"));
            } catch (NumberFormatException e) {
                r = 0;
            }
            List<String> rows = new ArrayList<String>();
            if (r >= 1 && r <= 7) {
                for (Game.Draw d : game.regions[r].history) {
                    if (rows.size() >= 20) {
                        break;
                    }
                    StringBuilder balls = new StringBuilder();
                    for (int b : d.balls) {
                        balls.append(balls.length() > 0 ? "," : "").append(b);
                    }
                    rows.add(new Json().put("RegionName", Game.REGION_NAMES[r]).put("GameId", d.issue)
                            .put("ResultType", d.code.substring(0, 5)).put("ResultSum", d.code.substring(5))
                            .put("Result", balls.toString()).put("ResultDate", Game.time(d.time)).toString());
                }
            }
            return Json.array(rows);
        }
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE_NAME)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return q;
    }

    private static String value(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
        if (type.startsWith("application/json")) {
            StandIn.log("HTTP reply " + body);
        }
    }
}
