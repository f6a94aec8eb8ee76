/*
 * Orders bet records held as JSON objects by the string stored under one key, so a
 * FragmentActionListHistoryBet list can be sorted by that field.
 */
package com.ixlevia.kenogame;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

class BetComparator implements Comparator {
    final FragmentActionListHistoryBet history;
    final String sortKey;

    BetComparator(FragmentActionListHistoryBet bet, String key) {
        this.history = bet;
        this.sortKey = key;
    }

    /**
     * Compares the two values as text and clamps the result to -1, 0 or 1, so "10" sorts before
     * "9"; if either object lacks the key, the exception is printed and the pair counts as equal.
     */
    public int compareByKey(JSONObject lhs, JSONObject rhs) {
        int result = 0;

        try {
            String key1 = (String) lhs.get(sortKey);
            String key2 = (String) rhs.get(sortKey);
            result = key1.compareTo(key2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast to JSONObject, so only lists of JSONObject can be sorted with
        // this comparator.
        return compareByKey((JSONObject) lhs, (JSONObject) rhs);
    }
}
