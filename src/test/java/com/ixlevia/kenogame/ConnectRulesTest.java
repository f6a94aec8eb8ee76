/*
 * Robolectric tests that check the pieces connecting depends on, each built directly rather than
 * through a login. RsaEncryptor output is decrypted with a freshly generated private key.
 * GameSocketClient is fed raw lobby messages while a lambda listener records what it passes on.
 * FragmentRegionsSelectPage sits in a bare Activity and is fed history built in the test.
 * MainActivity is checked for news parsing and for sockets pointed at a port where nothing
 * listens.
 */
package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules that connecting, the region page, the news and the kick-out rest on: the LOP
 * encoding, the lobby's history and ports, the region roadmap.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectRulesTest {

    /** Blocks of 8 characters, each "1", two digits per character (code point - 30), "1", then modPow. */
    @Test
    public void rsaEncodesEightCharacterBlocks() throws Exception {
        // A new 1024-bit key each run makes the ciphertext differ every time, so only decrypted
        // text is compared.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        java.security.KeyPair pair = generator.generateKeyPair();
        BigInteger modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
        BigInteger d = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
        // Only the public modulus and exponent go into the encryptor; the private exponent d stays
        // in the test to undo each block.
        RsaEncryptor rsa = new RsaEncryptor();
        rsa.modulus = modulus;
        rsa.exponent = ((RSAPublicKey) pair.getPublic()).getPublicExponent();

        for (String text : new String[]{"{\"t\":\"LOP\",\"pid\"", "{\"t\":\"LOP\",\"pid\":", "{\"vid\":\"1\", \"a\":!}"}) {
            String[] blocks = rsa.encrypt(text).split(" ");
            // The inputs have 16, 17 and 18 characters, so (n + 7) / 8 gives 2, 3 and 3 blocks;
            // the 17-character one leaves a block of one character.
            assertEquals(text, (text.length() + 7) / 8, blocks.length);
            StringBuilder plain = new StringBuilder();
            for (String block : blocks) {
                assertEquals(0, block.length() % 2);
                // BigInteger drops leading zeros, so the leading 1 keeps a first pair such as 02
                // (a space, 32 - 30) intact; the loop skips both marker 1s and adds 30 back to
                // each pair, e.g. 03 gives '!' and 95 gives '}'.
                String digits = new BigInteger(block).modPow(d, modulus).toString();
                assertTrue(digits, digits.startsWith("1") && digits.endsWith("1") && digits.length() % 2 == 0);
                for (int i = 1; i < digits.length() - 1; i += 2) {
                    plain.append((char) (Integer.parseInt(digits.substring(i, i + 2)) + 30));
                }
            }
            // The short last blocks must decode to exactly their characters, so no padding may
            // survive.
            assertEquals(text, plain.toString());
        }
    }

    /** HIS lists sort by numeric Id, newest first, per region and only for game type 1; GGSL gives the ports. */
    @Test
    public void lobbyHistoryAndPorts() throws Exception {
        GameSocketClient client = new GameSocketClient();
        List<Object[]> events = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Names and payloads are added in step, so names.get(i) pairs with events.get(i).
        client.setListener((action, payload) -> {
            names.add(action);
            events.add(payload);
        });
        // gslist is a JSON array sent as a string, hence JSONObject.quote; findPort matches on
        // gametype and gives null for one not listed.
        client.handleMessage("{\"t\":\"GGSL\",\"s\":\"001\",\"gslist\":"
                + JSONObject.quote("[{\"gametype\":\"LOBBY\",\"port\":\"81\"},{\"gametype\":\"KENO\",\"port\":\"82\"}]") + "}");
        assertEquals("82", client.findPort("KENO"));
        assertEquals("81", client.findPort("LOBBY"));
        assertNull(client.findPort("BINGO"));

        // res alternates Id and value: 9-A, 10-B, 5-C, 100-D; by number, newest first, that is
        // 100, 10, 9, 5, so DBAC, where a string order would put 9 first.
        client.handleMessage("{\"t\":\"HIS\",\"gameType\":\"1\",\"regionId\":\"3\",\"res\":\"9,A,10,B,5,C,100,D\"}");
        // A gameType 2 list must not replace region 3's list or count as history for region 7.
        client.handleMessage("{\"t\":\"HIS\",\"gameType\":\"2\",\"regionId\":\"3\",\"res\":\"1,X\"}");
        client.handleMessage("{\"t\":\"HIS\",\"gameType\":\"2\",\"regionId\":\"7\",\"res\":\"1,X\"}");
        // Storing history calls no listener; it is only handed out on request.
        assertTrue(names.isEmpty());
        // The stored region 3 list comes back through the listener as payload[1].
        client.request("HIS", 3);
        ArrayList list = (ArrayList) events.get(0)[1];
        StringBuilder order = new StringBuilder();
        for (Object o : list) {
            order.append(((JSONObject) o).getString("Value"));
        }
        assertEquals("DBAC", order.toString());
        client.request("HIS", 4);
        // Region 4 never got history, so its slot is null.
        assertNull(events.get(1)[1]);

        // The first gameType 1 history for region 7 makes the client report AgentConnectStatus
        // with "true" in payload[0], as the third listener call.
        client.handleMessage("{\"t\":\"HIS\",\"gameType\":\"1\",\"regionId\":\"7\",\"res\":\"1,X\"}");
        assertEquals("AgentConnectStatus", names.get(2));
        assertEquals("true", events.get(2)[0]);
    }


    /** Runs of one result, newest first, fill columns 9, 8, ...; a run over 5 ends in its "more" image. */
    @Test
    public void regionRoadmapRunLengths() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentRegionsSelectPage page = new FragmentRegionsSelectPage();
        // commitNow attaches the page at once, so getView works below.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Digit 0 (big/810/small): 0 x2, 2 x7, 1 x1, 0 x30, 2 x3; digit 1 (odd/even) alternates.
        int[] runs = {0, 2, 2, 7, 1, 1, 0, 30, 2, 3};
        // 2 + 7 + 1 + 30 + 3 = 43 entries, index 0 the newest; the second digit is (size + 1) % 2,
        // giving 1, 0, 1, ..., followed by a fixed tail.
        ArrayList<JSONObject> history = new ArrayList<>();
        for (int r = 0; r < runs.length; r += 2) {
            for (int i = 0; i < runs[r + 1]; i++) {
                history.add(new JSONObject().put("Value", runs[r] + "" + (history.size() + 1) % 2 + "000810"));
            }
        }
        // History for region 1 is drawn by row 0; column 0 of renderRegion reads digit 0.
        page.parseRegionResults(1, history);
        page.renderRegion(0, 0);
        LinearLayout box = (LinearLayout) page.getView().findViewById(R.id.id_regionBoxRoadMap_1);
        // Each row gives a column, then its six cells top to bottom, 0 for blank: column 9 holds 0
        // x2 as big, 8 holds 2 x7 as five small then more_7, 7 holds 1 as 810, 6 holds 0 x30 as
        // five big then more_0.
        int[][] expected = {
                {9, R.mipmap.roadmap_big, R.mipmap.roadmap_big, 0, 0, 0, 0},
                {8, R.mipmap.roadmap_small, R.mipmap.roadmap_small, R.mipmap.roadmap_small, R.mipmap.roadmap_small,
                        R.mipmap.roadmap_small, R.mipmap.roadmap_more_7},
                {7, R.mipmap.roadmap_810, 0, 0, 0, 0, 0},
                {6, R.mipmap.roadmap_big, R.mipmap.roadmap_big, R.mipmap.roadmap_big, R.mipmap.roadmap_big,
                        R.mipmap.roadmap_big, R.mipmap.roadmap_more_0},
        };
        for (int[] column : expected) {
            for (int row = 0; row < 6; row++) {
                assertEquals("column " + column[0] + " row " + row, column[row + 1], Harness.res(cell(box, column[0], row)));
            }
        }

        // Column 1 reads the alternating digit, so every run has length 1: each of the ten columns
        // fills only row 0, and the newest entry, digit 1, shows roadmap_even in column 9.
        page.renderRegion(0, 1);
        for (int column = 9; column >= 0; column--) {
            int icon = column % 2 == 1 ? R.mipmap.roadmap_even : R.mipmap.roadmap_odd;
            assertEquals("column " + column, icon, Harness.res(cell(box, column, 0)));
            assertEquals(0, Harness.res(cell(box, column, 1)));
        }
    }

    /**
     * Each column of the box is a LinearLayout of row FrameLayouts, and each FrameLayout wraps the
     * ImageView whose drawable is read.
     */
    private static Drawable cell(LinearLayout box, int column, int row) {
        return ((ImageView) ((FrameLayout) ((LinearLayout) box.getChildAt(column)).getChildAt(row)).getChildAt(0)).getDrawable();
    }

    /** The news icon shows only for a news id newer than the one last read; the text is kept. */
    @Test
    public void newsIconOnlyForNewerNews() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View icon = activity.findViewById(R.id.id_news_icon);
        // commit writes newsId 2 as last read before parseNews compares against it.
        activity.newsEditor.putInt("newsId", 2).commit();
        // A list whose newest Id equals the one read leaves the icon hidden; one with Id 3 shows
        // it.
        activity.parseNews("[{\"Id\":2,\"content\":\"b\"},{\"Id\":1,\"content\":\"a\"}]");
        assertEquals(View.GONE, icon.getVisibility());
        activity.parseNews("[{\"Id\":3,\"content\":\"c\"},{\"Id\":2,\"content\":\"b\"}]");
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    /** A lobby or Keno socket that closes gives the bye page with the network message. */
    @Test
    public void closedSocketsShowByePage() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing at once leaves nothing listening, so each
        // connect attempt fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Pass 0 connects the lobby client, pass 1 the Keno socket that createGameSocket opens
        // from wsUrl, each on a new activity.
        for (int keno = 0; keno < 2; keno++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.initSocketListener();
            if (keno == 0) {
                activity.socketClient.connect("ws://127.0.0.1:" + port, "1", "1", "k", "1,2,3,4");
            } else {
                activity.wsUrl = "ws://127.0.0.1:" + port;
                activity.createGameSocket();
            }
            // The failure arrives asynchronously, so for up to 10 s the loop runs queued
            // main-looper work and sleeps until the bye page's message view exists.
            long end = System.currentTimeMillis() + 10000;
            while (activity.findViewById(R.id.id_dis_message) == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // One more idle runs anything still queued before the text is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Both passes must show the same network message.
            assertEquals("\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\uff01",
                    ((TextView) activity.findViewById(R.id.id_dis_message)).getText().toString());
        }
    }
}
