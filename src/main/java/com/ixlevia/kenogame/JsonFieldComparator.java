/*
 * Compares JSON objects by one numeric field so GameSocketClient.sortList can order them in
 * ascending order.
 */
package com.ixlevia.kenogame;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonFieldComparator implements Comparator {
    final GameSocketClient owner;
    final String key;

    JsonFieldComparator(GameSocketClient owner, String sortKey) {
        this.owner = owner;
        this.key = sortKey;
    }

    /**
     * Both values must be Double objects, as parseHistory stores them. A missing key throws
     * JSONException, which makes the pair compare equal. The result is clamped to -1, 0 or 1, e.g.
     * 3.0 against 4.0 gives -1.
     */
    public int compareByKey(JSONObject json1, JSONObject json2) {
        int ans = 0;

        try {
            Double num1 = (Double)json1.get(this.key);
            Double num2 = (Double)json2.get(this.key);
            ans = num1.compareTo(num2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ans > 0) {
            ans = 1;
        } else if (ans < 0) {
            ans = -1;
        } else {
            ans = 0;
        }

        return ans;
    }

    @Override
    public int compare(Object json1, Object json2) {
        return compareByKey((JSONObject)json1, (JSONObject)json2);
    }
}
