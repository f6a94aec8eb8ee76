/*
 * Checks the game rules through KenoGameClient, CountdownTimer and FragmentGame by feeding raw
 * server messages and commands and reading back what comes out. The client is built with a
 * recording callback, so every (action, payload) pair it emits lands in one shared list; helpers
 * clear that list before each step and search it afterwards. Only the confirm test runs a real
 * WebSocket server, on a free local port, and decodes what the client sends it. Countdown timing
 * is checked both by single tick() calls and by real sleeps, and the roadmap test reaches
 * FragmentGame's private grid and mapper through reflection. Every test that builds a client ends
 * by sending it CLOSE.
 */
package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules the game jobs rest on: result codes, temporary-bet limits, the bet slip, countdown, roadmap runs. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Each entry is {action, payload} in emission order; a copy-on-write list never throws
     * ConcurrentModificationException while last() iterates, even if an entry is added meanwhile.
     */
    private final List<Object[]> commands = new CopyOnWriteArrayList<>();
    /**
     * Issue number for the next RSLT message; resultCode() uses it and then increments it, so each
     * result in a test carries a fresh issue.
     */
    private int issue = 100;

    /**
     * Tests that need no server pass a fixed local address; the remaining constructor arguments
     * are fixed strings.
     */
    private KenoGameClient client(String host) {
        return new KenoGameClient((action, payload) -> commands.add(new Object[]{action, payload}),
                host, "10001", "1", "1", "token");
    }

    /** The payload of the last command of that name since the last clear, or null. */
    private Object[] last(String action) {
        // Starts null, so an action that was never emitted yields null, which add() relies on to
        // tell a refusal from an accepted bet.
        Object[] found = null;
        // No early exit: a later match overwrites an earlier one, so the newest payload wins.
        for (Object[] c : commands) {
            found = c[0].equals(action) ? (Object[]) c[1] : found;
        }
        return found;
    }

    private String resultCode(KenoGameClient c, String balls) {
        // Cleared first so the payout command read below can only come from this result.
        commands.clear();
        // The message is RSLT>1> followed by the issue, the 20 balls and a trailing 1, all
        // comma-separated.
        c.dispatchMessage("RSLT>1>" + (issue++) + "," + balls + ",1");
        // The result code is element 2 of the DoPayoutAnimation payload; if no payout was emitted,
        // this line throws.
        return (String) last("DoPayoutAnimation")[2];
    }

    @Test
    public void resultCodeReadsSizeParityOddEvenCountsHalvesAndSumBands() {
        KenoGameClient c = client("ws://127.0.0.1:9");
        // big/810/small, sum odd/even, more odd/equal/more even balls, more 1-40/equal/more 41-80, band, sum
        assertEquals("21100210", resultCode(c, "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20"));
        // 61 to 80 sum to 1410: big (0), even (1), equal odd and even (1), all in 41-80 (2), band
        // 4; the four-digit sum makes the code nine characters long.
        assertEquals("011241410", resultCode(c, "61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80"));
        // A sum of exactly 810 gives the 810 digit 1 and band 2; twelve odd balls give 0, and ten
        // balls in each half give 1.
        assertEquals("11012810", resultCode(c, "2,9,15,17,18,19,21,27,29,36,44,47,51,60,61,62,64,72,77,79"));
        // The remaining cases sit on band edges: 695 and 696 read bands 0 and 1, 856 and 857 bands
        // 2 and 3, 924 and 925 bands 3 and 4.
        assertEquals("20200695", resultCode(c, "1,5,6,7,11,18,20,27,31,32,33,34,35,40,41,60,68,70,76,80"));
        assertEquals("21201696", resultCode(c, "2,5,8,11,18,19,25,27,28,30,33,34,36,38,42,58,63,71,72,76"));
        assertEquals("01012856", resultCode(c, "4,7,25,27,29,31,33,37,38,40,41,48,49,50,58,59,63,65,75,77"));
        assertEquals("00223857", resultCode(c, "2,4,14,18,19,20,27,30,42,43,49,54,55,56,66,67,69,71,74,77"));
        assertEquals("01123924", resultCode(c, "5,7,14,17,20,22,26,50,53,54,55,58,62,63,64,67,69,70,73,75"));
        assertEquals("00024925", resultCode(c, "6,9,19,24,27,29,33,35,39,48,49,58,59,60,64,66,71,72,78,79"));
        c.handleCommand("CLOSE", null);
    }

    /** A STAK/SSTAK body: 26 minimums, then 26 maximums; the 810/和/中 positions 2, 7 and 10 take middleMax. */
    private static String limits(int min, int max, int middleMax) {
        StringBuilder mins = new StringBuilder();
        StringBuilder maxes = new StringBuilder();
        // For limits(10, 5000, 100) this yields 26 tens, a comma, then 26 values that are 5000
        // except 100 at indices 2, 7 and 10.
        for (int i = 0; i < 26; i++) {
            mins.append(i > 0 ? "/" : "").append(min);
            maxes.append(i > 0 ? "/" : "").append(i == 2 || i == 7 || i == 10 ? middleMax : max);
        }
        return mins + "," + maxes;
    }

    /** Adds a temporary bet; answers the local refusal code, or the cell's amount and chip state. */
    private String add(KenoGameClient c, int region, String code, int amount) throws Exception {
        // Cleared so the lookups below see only what this one AddTempBet produced.
        commands.clear();
        c.handleCommand("AddTempBet", new Object[]{region, code, amount});
        // A DiplayBetStatesByLocal command means the client refused the bet itself, and its first
        // element is the code (003 over the maximum, 002 over the balance in the test below);
        // otherwise the cell is read from the redisplay.
        return last("DiplayBetStatesByLocal") != null ? (String) last("DiplayBetStatesByLocal")[0] : shown(region, code);
    }

    private String shown(int region, String code) throws Exception {
        // The redisplay payload holds two JSON arrays indexed by region number, each entry a JSON
        // object string keyed by bet code, and the temporary total as element 2; a bet that
        // produced no redisplay fails here on a null payload.
        Object[] p = last("ReDisplayBetAmount");
        JSONObject values = new JSONObject(new JSONArray((String) p[0]).getString(region));
        JSONObject lights = new JSONObject(new JSONArray((String) p[1]).getString(region));
        // The light value reads 0 for an empty cell, 1 for a temporary bet and 2 for a confirmed
        // stake, as the asserts below show.
        return values.getInt(code) + "/" + lights.getInt(code) + " total " + p[2];
    }

    @Test
    public void tempBetsRiseToMinimumAndAreRefusedOverMaximumOrBalance() throws Exception {
        KenoGameClient c = client("ws://127.0.0.1:9");
        // Regions 1 and 7 take the STAK limits (10 to 5000, 100 on the middle positions); region 6
        // takes SSTAK (20 to 1000, middle 50).
        c.dispatchMessage("STAK>>" + limits(10, 5000, 100));
        c.dispatchMessage("SSTAK>>" + limits(20, 1000, 50));
        c.handleCommand("UpdatePlayerCredit", new Object[]{600.0});

        assertEquals("10/1 total 10", add(c, 1, "2_0", 5));       // raised to the minimum
        // Amounts add onto the cell: 10 + 50 = 60, and the total follows.
        assertEquals("60/1 total 60", add(c, 1, "2_0", 50));
        assertEquals("003", add(c, 1, "1_1", 200));              // 810 takes the middle maximum
        assertEquals("200/1 total 260", add(c, 1, "1_2", 200));  // small does not
        // 4_1 is refused at 150 as well, so it too is held to the middle maximum of 100.
        assertEquals("003", add(c, 1, "4_1", 150));
        assertEquals("20/1 total 280", add(c, 6, "3_0", 5));      // region 6 takes the special limits
        // The 20 already on the cell plus 990 makes 1010, over the special maximum of 1000, so the
        // check is on the cell's sum, not the single amount.
        assertEquals("003", add(c, 6, "3_0", 990));
        assertEquals("002", add(c, 6, "2_0", 400));              // 280 + 400 over the balance of 600
        assertEquals("300/1 total 580", add(c, 6, "2_0", 300));
        // Region 7 uses the normal minimum of 10, taking the total to 590; the next raise to 20
        // would make 610, over 600.
        assertEquals("10/1 total 590", add(c, 7, "2_1", 5));
        assertEquals("002", add(c, 6, "2_1", 5));                // even the raise to the minimum, 20 here

        // an accepted slip turns the temporary bets into stakes, which count towards the maximum
        commands.clear();
        // An accepted slip turns each light 1 into 2 and zeroes the temporary total, while the
        // cell keeps its amount.
        c.dispatchMessage("SLIP>>001");
        assertEquals("001", last("DiplayBetStates")[0]);
        assertEquals("60/2 total 0", shown(1, "2_0"));
        c.handleCommand("UpdatePlayerCredit", new Object[]{9000.0});
        // The stake of 60 counts: 60 + 4950 = 5010 is over 5000, while 60 + 4940 lands exactly on
        // it and is allowed; the cell then shows the combined 5000 with light 1, and the total
        // only the temporary 4940.
        assertEquals("003", add(c, 1, "2_0", 4950));
        assertEquals("5000/1 total 4940", add(c, 1, "2_0", 4940));
        commands.clear();
        c.dispatchMessage("STOP>1>");                             // betting stops: temporary bets go
        assertEquals("60/2 total 0", shown(1, "2_0"));
        // The outcome of this bet is not asserted; it gives the refused slip below a temporary bet
        // to drop.
        add(c, 1, "2_1", 100);
        commands.clear();
        c.dispatchMessage("SLIP>>003");                           // a refused slip keeps no stake
        assertEquals("003", last("DiplayBetStates")[0]);
        assertEquals("0/0 total 0", shown(1, "2_1"));
        // The region-6 stake from the first slip survives the refusal.
        assertEquals("300/2 total 0", shown(6, "2_0"));
        c.handleCommand("CLOSE", null);
    }

    @Test
    public void confirmSendsTheEncryptedSlipOfAllTemporaryBets() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        // exponent 1: each RSA block arrives as its plain number, "1", two digits per character (code - 30), "1"
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            public void onOpen(WebSocket ws, ClientHandshake handshake) {
            }

            public void onClose(WebSocket ws, int code, String reason, boolean remote) {
            }

            public void onMessage(WebSocket ws, String message) {
                received.add(message);
                // Only the key request gets a reply; every message, that one included, is recorded
                // in arrival order.
                if (message.equals("{SKEY>>}")) {
                    ws.send("SKEY>>" + BigInteger.TEN.pow(40) + ",1");
                }
            }

            public void onError(WebSocket ws, Exception ex) {
            }

            public void onStart() {
                started.countDown();
            }
        };
        // Reusing the address lets the bind succeed even if an earlier socket still holds it; port
        // 0 lets the system choose a free port, read back through getPort().
        server.setReuseAddr(true);
        server.start();
        // The client is created only once the server is listening, so its connection is not
        // refused.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        KenoGameClient c = client("ws://127.0.0.1:" + server.getPort());
        try {
            // The client's CKEY message shows the connection is up before any bet is placed.
            waitFor(() -> received.contains("{CKEY>>}"));
            c.dispatchMessage("STAK>>" + limits(10, 5000, 500));
            c.dispatchMessage("SSTAK>>" + limits(10, 1000, 100));
            // ALID gives a region an id, which the slip then carries beside each of that region's
            // bets.
            c.dispatchMessage("ALID>1>2601011001");
            c.dispatchMessage("ALID>6>2601016001");
            c.handleCommand("UpdatePlayerCredit", new Object[]{1000.0});
            c.handleCommand("ConfirmBet", new Object[]{null});   // nothing to send
            c.handleCommand("AddTempBet", new Object[]{1, "1_0", 10});
            c.handleCommand("AddTempBet", new Object[]{6, "2_1", 20});
            c.handleCommand("AddTempBet", new Object[]{6, "7_3", 30});
            c.handleCommand("ConfirmBet", new Object[]{null});
            // The slip is expected as the third recorded message; a POLL in that slot does not
            // count.
            waitFor(() -> received.size() > 2 && !received.get(2).equals("{POLL>>}"));
            String sent = received.get(2);
            // The wire form is a brace-wrapped list of decimal blocks separated by single spaces.
            assertTrue(sent, sent.matches("\\{\\d+( \\d+)*\\}"));
            StringBuilder plain = new StringBuilder();
            for (String block : sent.substring(1, sent.length() - 1).split(" ")) {
                // Each block drops its first and last character and turns every two-digit pair in
                // between into one character; for example the pair 53 becomes code 83, 'S'.
                for (int i = 1; i + 2 < block.length(); i += 2) {
                    plain.append((char) (Integer.parseInt(block.substring(i, i + 2)) + 30));
                }
            }
            // Bets appear newest first as amount/region,id,code joined by semicolons, then a
            // colon, a UUID-shaped token, a dash and a 13-digit number.
            assertTrue(plain.toString(), plain.toString().matches("SLIP>>30/6,2601016001,7_3;20/6,2601016001,2_1;"
                    + "10/1,2601011001,1_0:[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}-\\d{13}"));
        } finally {
            c.handleCommand("CLOSE", null);
            server.stop(1000);
        }
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s; each pass runs 50 ms of queued main-looper work and also sleeps 50
        // ms of real time, so looper callbacks and the socket threads can both progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void countdownTicksOncePerSecondAndFiresAtItsThresholds() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        CountdownListener listener = new CountdownListener() {
            public void onStart(int region) {
                events.add("start");
            }

            public void onTick(int region, int remaining) {
                events.add(String.valueOf(remaining));
            }

            public void onEnd(int region) {
                events.add("end");
            }
        };
        CountdownTimer timer = new CountdownTimer();
        // Region 1; the region decides where the start and end events fire, as the cases below
        // show.
        timer.init(listener, 1);
        timer.setTotal("1000");
        timer.setElapsed("960");
        assertEquals("[start]", events.toString());              // not in game yet: no tick
        timer.setState("inGame");
        events.clear();
        // Empty strings change nothing and emit no events.
        timer.setElapsed("");
        timer.setTotal("");
        assertEquals("[]", events.toString());
        timer.setElapsed("940");
        assertEquals("[59, start]", events.toString());          // one tick at once: 60 left shows 59

        // Each case is {elapsed, region}; one tick shows total minus elapsed minus 1, floored at
        // 0, so elapsed 971 gives 1000 - 971 - 1 = 28 and 1003 gives 0. Region 1 fires start and
        // end before the tick at elapsed 970 and 1000, and region 6 at 997 as well, so 997 on
        // region 1 only ticks.
        int[][] cases = {{970, 1}, {971, 1}, {997, 1}, {997, 6}, {1000, 1}, {1003, 1}};
        String[] expected = {"[start, end, 29]", "[28]", "[2]", "[start, end, 2]", "[start, end, 0]", "[0]"};
        for (int i = 0; i < cases.length; i++) {
            CountdownTimer t = new CountdownTimer();
            t.init(listener, cases[i][1]);
            t.setState("inGame");
            t.setTotal("1000");
            // Written directly, so a single tick() runs at an exact point without the timer's own
            // scheduling.
            t.elapsed = cases[i][0];
            events.clear();
            t.tick();
            assertEquals("elapsed " + cases[i][0] + " region " + cases[i][1], expected[i], events.toString());
        }

        // in a running round it ticks every second, one second less each time, until cancelled
        events.clear();
        timer.setAutoFlag("true");
        // The immediate 59 and start come from setElapsed as before; the 2.5 s sleep then allows
        // two more ticks, 58 and 57.
        timer.setElapsed("940");
        Thread.sleep(2500);
        timer.cancelTask();
        // A further 1.2 s after cancelling would hold one more tick had it kept running; the list
        // must still end at 57.
        Thread.sleep(1200);
        assertEquals("[59, start, 58, 57]", events.toString());
    }

    /**
     * Row 9 is printed first, so the string reads newest run to oldest; each row is {value,
     * length}, printed null:null when unset.
     */
    private static String runs(String[][] rows) {
        StringBuilder s = new StringBuilder();
        for (int row = 9; row >= 0; row--) {
            s.append(row < 9 ? " " : "").append(rows[row][0]).append(':').append(rows[row][1]);
        }
        return s.toString();
    }

    @Test
    public void roadmapRunsFillFromNewestAndTypeSevenMapsTheFirstTwoDigits() throws Exception {
        String[] values = {"01000800", "01000800", "21000800", "11000800", "11000800", "11000800", "10000800",
                "10000800", "11000800", "10000800", "21000800", "00000800", "21000800", "00000800", "21000800",
                "20000800", "01000800", "20000800", "01000800", "01000800", "00000800", "20000800", "01000800"};
        ArrayList<JSONObject> records = new ArrayList<>();   // newest first, as KenoGameClient keeps them
        for (int i = 0; i < values.length; i++) {
            // Ids fall from 2000, so index 0 is the newest record.
            records.add(new JSONObject().put("Id", String.valueOf(2000 - i)).put("Value", values[i]));
        }
        FragmentGame game = new FragmentGame();
        // Stored under region index 2 of a four-level array: region, result type, row, then
        // {value, length}.
        game.saveRoadmap(2, records);
        Field field = FragmentGame.class.getDeclaredField("roadmapData");
        field.setAccessible(true);
        String[][][] region = ((String[][][][]) field.get(game))[2];

        // rows 9 down to 0 hold the ten newest runs as value:length; older runs are left out
        assertEquals("0:2 2:1 1:7 2:1 0:1 2:1 0:1 2:2 0:1 2:1", runs(region[1]));
        assertEquals("1:6 0:2 1:1 0:1 1:1 0:1 1:1 0:1 1:1 0:1", runs(region[2]));
        // Every third digit is 0, so one run of all 23 fills row 9 and rows 8 down to 0 stay null.
        assertEquals("0:23 null:null null:null null:null null:null null:null null:null null:null null:null null:null",
                runs(region[3]));
        // type 7: 00 big odd, 20 small odd, 01 big even, 21 small even, 810 as 4
        assertEquals("2:2 3:1 4:7 3:1 0:1 3:1 0:1 3:1 1:1 2:1", runs(region[7]));
        // under ten runs, the oldest record is a run of its own when it differs from the one after it
        records.subList(3, records.size()).clear();
        // The kept records are 01000800, 01000800 and 21000800, giving 0:2 and then a run of one
        // for the oldest.
        game.saveRoadmap(3, records);
        assertEquals("0:2 2:1 null:null null:null null:null null:null null:null null:null null:null null:null",
                runs(((String[][][][]) field.get(game))[3][1]));

        // The private mapper is called directly: the four big/small and odd/even pairs give 0 to
        // 3, 10 and 11 give 810, and an unmatched pair such as 02 gives an empty string.
        Method map = FragmentGame.class.getDeclaredMethod("mapBigSmallOddEven", String.class);
        map.setAccessible(true);
        String[] pairs = {"00", "20", "01", "21", "10", "11", "02"};
        String[] grids = {"0", "1", "2", "3", "810", "810", ""};
        for (int i = 0; i < pairs.length; i++) {
            assertEquals(pairs[i], grids[i], map.invoke(game, pairs[i]));
        }
    }
}
