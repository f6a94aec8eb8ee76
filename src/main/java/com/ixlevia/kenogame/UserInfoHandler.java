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

    /**
     * Fills the header texts from the user JSON, then starts the socket listener and opens the
     * stake page.
     */
    @Override
    public void onJsonLoaded(JSONObject json) {
        try {
            this.activity.playerName = json.getString("realName");
            this.activity.playerIdText.setText(this.activity.playerName);

            // credit, playerJP and globalJP are formatted with thousands separators before
            // display.
            this.activity.vendorName = this.activity.numberFormatter.formatThousands(json.getString("credit"));
            this.activity.balanceText.setText(this.activity.vendorName);

            this.activity.currencyCode = this.activity.numberFormatter.formatThousands(json.getString("playerJP"));
            this.activity.personalJackpotText.setText(this.activity.currencyCode);

            this.activity.language = this.activity.numberFormatter.formatThousands(json.getString("globalJP"));
            this.activity.globalJackpotText.setText(this.activity.language);

            this.activity.serverRegion  = json.getString("gStatus");
            this.activity.platform = json.getString("gStatus");
            this.activity.clientVersion = json.getString("vendorName");

            // Any missing key lands in the catch, which shows the toast and the kick-out dialog.
            // Fields already set stay set.
            JSONArray jackpots = json.getJSONArray("keno");

            this.activity.initSocketListener();
            this.activity.stakeFragment.setStakes(jackpots);
            this.activity.showStakePage();
        } catch (JSONException e) {
            Toast.makeText(this.activity.getBaseContext(), "连线失败！", Toast.LENGTH_SHORT).show();
            this.activity.showKickOutDialog(false);
            e.printStackTrace();
        }

    }
}
