/*
 * Fills the activity's player name, balance and jackpots from a user-info JSON reply and shows
 * them in text views, with amounts formatted by formatThousands. Only after every field and the
 * "keno" stake array have been read does it call initSocketListener, pass the stakes to
 * stakeFragment and open the stake page. A missing key or wrong type throws JSONException, which
 * shows a toast and opens the kick-out dialog. Fields read before the failure keep their new
 * values.
 */
package com.ixlevia.kenogame;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler implements JsonCallback {
    final MainActivity activity;

    UserInfoHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonLoaded(JSONObject json) {
        try {
            this.activity.playerName = json.getString("realName");
            this.activity.playerIdText.setText(this.activity.playerName);

            this.activity.balance = this.activity.numberFormatter.formatThousands(json.getString("credit"));
            this.activity.balanceText.setText(this.activity.balance);

            this.activity.personalJackpot = this.activity.numberFormatter.formatThousands(json.getString("playerJP"));
            this.activity.personalJackpotText.setText(this.activity.personalJackpot);

            this.activity.globalJackpot = this.activity.numberFormatter.formatThousands(json.getString("globalJP"));
            this.activity.globalJackpotText.setText(this.activity.globalJackpot);

            this.activity.serverRegion  = json.getString("gStatus");
            this.activity.platform = json.getString("gStatus");
            this.activity.vendorName = json.getString("vendorName");

            JSONArray stakes = json.getJSONArray("keno");

            this.activity.initSocketListener();
            this.activity.stakeFragment.setStakes(stakes);
            this.activity.showStakePage();
        } catch (JSONException e) {
            Toast.makeText(this.activity.getBaseContext(), "连线失败！", Toast.LENGTH_SHORT).show();
            this.activity.showKickOutDialog(false);
            e.printStackTrace();
        }

    }
}
