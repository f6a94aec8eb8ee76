/*
 * Comparator for JSONObjects that orders them by the string under sortKey, compared as text, so
 * "10" sorts before "9". Results are clamped to -1, 0 or 1.
 */
package com.ixlevia.kenogame;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonKeyComparator implements Comparator {
    final KenoGameClient manager;
    final String sortKey;

    JsonKeyComparator(KenoGameClient manager, String sortKey) {
        this.manager = manager;
        this.sortKey = sortKey;
    }

    public int compareJson(JSONObject t1, JSONObject t2) {
        int val = 0;
        try {
            // Values must be strings, since a non-string throws ClassCastException. A missing key
            // is caught below, and the pair then compares as equal.
            String firstStatus = (String) t1.get(this.sortKey);
            String secondStatus = (String) t2.get(this.sortKey);
            val = firstStatus.compareTo(secondStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (val > 0) {
            val = 1;
        } else if (val < 0) {
            val = -1;
        }
        return val;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return (compareJson((JSONObject) o1, (JSONObject) o2));
    }
}
