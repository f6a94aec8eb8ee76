/*
 * Runs the lobby WebSocket session and passes its results to an EventCallback. connect stores the
 * credentials and opens the socket, and LobbySocketHandler sends a plain GPK request once it
 * opens. The GPK reply loads the RSA key, which triggers an encrypted LOP login. A successful LOP
 * asks for GGSL, and a successful GGSL stores the game list and asks for GUSR, whose balances go
 * out as a GUSR event. HIS messages fill per-region result histories, and the listener reads them
 * later through request("HIS"). A failed LOP, GGSL or GUSR step sends AgentConnectStatus "false",
 * closes the socket and reports DIS.
 */
package com.ixlevia.kenogame;

import android.util.Base64;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class GameSocketClient {
    /**
     * The key is empty until a GPK reply sets modulus and exponent, so an encrypted send only
     * works after that reply.
     */
    private RsaEncryptor rsa = new RsaEncryptor();
    private final WebSocketConnection socket = new WebSocketConnection();
    /**
     * Events go to this listener with no null check, so setListener must be called before connect
     * or request.
     */
    private EventCallback listener = null;
    /**
     * Holds the JSON objects from the GGSL game list in reply order; findPort searches it.
     */
    private ArrayList games = new ArrayList();
    /**
     * Holds the sorted history for each region, indexed by regionId. parseHistory fills only slots
     * above zero, and a slot stays null until a HIS message for that region arrives.
     */
    private ArrayList[] histories = new ArrayList[8];
    /**
     * pid, vid and lkey are saved by connect and sent in the LOP message that follows the GPK
     * reply.
     */
    private String pid = null;
    private String vid = null;
    private String lkey = null;
    /**
     * Holds a comma-separated chip list that requestPubChip splits.
     */
    private String chips = null;

    private void requestUserInfo() {
        try {
            JSONObject data = new JSONObject();
            data.put("t", "GUSR");
            this.send(data.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The history text alternates id and value, e.g. "3,12,4,7" becomes {Id:3.0,Value:"12"} and
     * {Id:4.0,Value:"7"}, and then the list is sorted so Id 4 comes first. A regionId of zero or
     * below, or null or empty data, leaves the stored history unchanged.
     */
    private void parseHistory(int regionId, String data) {
        if (regionId > 0 && data != null && !data.equals("")) {
            // A fresh list replaces the previous one, so each HIS message is treated as a full
            // snapshot for its region.
            this.histories[regionId] = new ArrayList();
            String[] items = data.split(",");
            int index = 0;

            try {
                for (int e = 0; e < items.length; e += 2) {
                    JSONObject ball = new JSONObject();
                    ball.put("Value", items[e + 1]);
                    // The Id is stored as a Double because JsonFieldComparator casts the field to
                    // Double.
                    ball.put("Id", Double.parseDouble(items[e]));
                    this.histories[regionId].add(index, ball);
                    ++index;
                }

                // The list is sorted by Id in descending order, newest id first.
                this.sortList(this.histories[regionId], "Id", true);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * The four strings are passed in this order, and MainGameEventListener reads them by position.
     */
    private void notifyUserBalance(String balance, String personalJackpot, String globalJackpotAmt, String globalJackpot) {
        Object[] data = new Object[]{balance, personalJackpot, globalJackpotAmt, globalJackpot};
        this.listener.onEvent("GUSR", data);
    }

    /**
     * The comparator sorts in ascending order, and reverse flips the result to descending.
     */
    private void sortList(ArrayList list, String key, boolean reverse) {
        Collections.sort(list, new JsonFieldComparator(this, key));
        if (reverse) {
            Collections.reverse(list);
        }

    }

    private void requestPubChip() {
        // For example "10,50,100" becomes {"10","50","100"}, and the whole array travels as the
        // single element of the event data.
        String[] chipArr = this.chips.split(",");
        Object[] data = new Object[]{chipArr};
        this.listener.onEvent("GetPubChip", data);
    }

    /**
     * Dispatches on the "t" field. For MEQ, GUSR, LOP and GGSL, only an "s" of "001" takes the
     * success path. Besides server frames, it also receives synthetic {"t":"DIS"} messages built
     * locally on a close or a failed connect. A JSONException, such as a missing field, is printed
     * and the message is dropped; unknown types do nothing.
     */
    final void handleMessage(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            Object[] data;
            switch(json.getString("t")) {
            case "DIS":
                this.notifyDisconnected();
                break;
            case "DUPUSER":
                data = new Object[]{"false"};
                this.listener.onEvent("DUPUSER", data);
                break;
            case "MEQ":
                if (json.getString("s").equals("001")) {
                    data = new Object[]{json.getString("infoArr")};
                    this.listener.onEvent("MEQ", data);
                }
                break;
            case "GUSR":
                if (json.getString("s").equals("001")) {
                    this.notifyUserBalance(json.getString("bal"), json.getString("pjackpot"), json.getString("gjackpotAmt"), json.getString("gjackpot"));
                } else {
                    data = new Object[]{"false"};
                    this.listener.onEvent("AgentConnectStatus", data);
                    this.socket.disconnect();
                    this.notifyDisconnected();
                }
                break;
            case "HIS":
                // Histories are stored only for game type 1.
                if (json.getInt("gameType") == 1) {
                    this.parseHistory(json.getInt("regionId"), json.getString("res"));
                }

                // The region 7 history of game type 1 is the signal that lobby setup is finished,
                // so AgentConnectStatus "true" goes out only when that message arrives.
                if (json.getString("gameType").equals("1") && json.getString("regionId").equals("7")) {
                    data = new Object[]{"true"};
                    this.listener.onEvent("AgentConnectStatus", data);
                }
                break;
            case "GPK":
                // The key arrives as decimal strings and must be stored before the LOP message
                // below is encrypted with it.
                this.rsa.modulus = new BigInteger(json.getString("mod"), 10);
                this.rsa.exponent = new BigInteger(json.getString("pub"), 10);
                JSONObject conf = new JSONObject();
                conf.put("t", "LOP");
                conf.put("pid", this.pid);
                conf.put("vid", this.vid);
                conf.put("lkey", this.lkey);
                conf.put("flag", "2");
                // LOP is the only message this class sends encrypted; GPK, GGSL and GUSR go as
                // plain text.
                this.send(conf.toString(), true);
                break;
            case "LOP":
                if (json.getString("s").equals("001")) {
                    // Sends {"t":"GGSL"}, the game list request.
                    this.send((new JSONStringer()).object().key("t").value("GGSL").endObject().toString(), false);
                } else {
                    data = new Object[]{"false"};
                    this.listener.onEvent("AgentConnectStatus", data);
                    this.socket.disconnect();
                    this.notifyDisconnected();
                }
                break;
            case "GGSL":
                if (json.getString("s").equals("001")) {
                    // gslist holds a JSON array encoded as a string, so it is parsed a second time
                    // here.
                    JSONArray slotlist = new JSONArray(json.getString("gslist"));

                    for (int i = 0; i < slotlist.length(); ++i) {
                        this.games.add(i, slotlist.getJSONObject(i));
                    }

                    // The balance is requested only after the game list has been stored.
                    this.requestUserInfo();
                } else {
                    data = new Object[]{"false"};
                    this.listener.onEvent("AgentConnectStatus", data);
                    this.socket.disconnect();
                    this.notifyDisconnected();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void notifyDisconnected() {
        Object[] data = new Object[0];
        this.listener.onEvent("DIS", data);
    }

    /**
     * Returns the port of the first game whose "gametype" equals the argument. It returns null
     * when nothing matches, when the list is still empty, or on a JSON error.
     */
    public String findPort(String gameType) {
        try {
            int count = this.games.size();

            for (int i = 0; i < count; ++i) {
                JSONObject gameData = (JSONObject)this.games.get(i);
                if (gameData.getString("gametype").equals(gameType)) {
                    return gameData.getString("port");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setListener(EventCallback caller) {
        this.listener = caller;
    }

    /**
     * requestData is used only by "HIS" as the region index; unknown codes are ignored.
     */
    public void request(String code, int requestData) {
        Object[] data;
        switch(code) {
        case "CLOSE":
            this.socket.disconnect();
            break;
        case "CHIP":
            this.requestPubChip();
            break;
        case "USR":
            this.requestUserInfo();
            break;
        case "HIS":
            // The slot is null if no HIS message for that region has arrived yet, and the listener
            // then receives null as the list.
            data = new Object[]{requestData, this.histories[requestData]};
            this.listener.onEvent("GetHist", data);
        }

    }

    /**
     * The credentials are saved before the socket opens because the GPK reply handler reads them
     * later on the socket's callbacks.
     */
    public void connect(String address, String pid, String vid, String lkey, String chips) {
        this.pid = pid;
        this.vid = vid;
        this.lkey = lkey;
        this.chips = chips;

        try {
            this.socket.connect(address, new LobbySocketHandler(this));
        } catch (WebSocketException ex) {
            // A failed connect goes through the same DIS handling as a server-sent DIS, so the
            // listener sees one kind of disconnect event either way.
            try {
                JSONStringer errOut = new JSONStringer();
                JSONStringer json = errOut.object();
                json.key("t").value("DIS");
                json.endObject();
                this.handleMessage(errOut.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Encrypted text goes RSA, then Base64 with NO_WRAP (no line breaks); every message ends
     * with "|".
     */
    public void send(String text, boolean encrypt) {
        String newMsg;
        if (encrypt) {
            // The encrypted form is the space-separated decimal blocks from RsaEncryptor, turned
            // into bytes with the platform default charset.
            byte[] b = this.rsa.encrypt(text).getBytes();
            b = Base64.encode(b, Base64.NO_WRAP);
            newMsg = new String(b);
        } else {
            newMsg = text;
        }

        newMsg = newMsg + "|";
        this.socket.sendTextMessage(newMsg);
    }
}
