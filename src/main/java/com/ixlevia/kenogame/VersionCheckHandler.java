package com.ixlevia.kenogame;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler implements VersionCheckListener {
    final MainActivity activity;

    VersionCheckHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showHelp() {
        this.activity.showActionMenu(6);
    }

    /**
     * Stores the session fields, then compares the app version with the server minimum part by
     * part as major.minor.patch.
     */
    @Override
    public void onVersionInfo(JSONObject payload, String sessionKey) {
        String[] current, minimum;
        try {
            // These fields are set before the version check, so they remain even when the version
            // is too low. A missing key throws at that field, the later ones stay unset and the
            // login fails.
            this.activity.sessionKey = sessionKey;
            this.activity.vendorId = payload.getString("vendorid");
            this.activity.playerId = payload.getString("playerid");
            this.activity.authToken = payload.getString("session");
            this.activity.serverHost = payload.getString("ip");
            this.activity.serverPort = payload.getString("port");
            minimum = payload.getString("miniumversion").split("\\."); // regex
            current = this.activity.packageInfo.versionName.split("\\."); // regex

            // Each part is compared as a number, so 1.10.0 against a minimum of 1.9.5 passes
            // because minor 10 > 9. Equal versions pass. Fewer than three parts or non-numeric
            // text fails the login.
            if (Integer.parseInt(current[0]) > Integer.parseInt(minimum[0])) {
                this.activity.fetchUserInfo();
            } else if (Integer.parseInt(current[0]) < Integer.parseInt(minimum[0])) {
                this.activity.showVersionOutdated();
            } else {
                if (Integer.parseInt(current[1]) > Integer.parseInt(minimum[1])) {
                    this.activity.fetchUserInfo();
                } else if (Integer.parseInt(current[1]) < Integer.parseInt(minimum[1])) {
                    this.activity.showVersionOutdated();
                } else {
                    if (Integer.parseInt(current[2]) >= Integer.parseInt(minimum[2])) {
                        this.activity.fetchUserInfo();
                    } else {
                        this.activity.showVersionOutdated();
                    }
                }
            }
        } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            this.activity.loginFragment.handleLoginResponse(HttpRequester.ERROR_REPLY);
        }
    }

    @Override
    public void openDownloadPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.download-site.example/index.php/site/download"));
        this.activity.startActivity(intent);
    }
}
