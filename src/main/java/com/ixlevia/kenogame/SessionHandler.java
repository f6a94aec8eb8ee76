/*
 * Stores the session's game key and chip value CSV on the activity before calling
 * connectGameServer, so both are set when it runs.
 */
package com.ixlevia.kenogame;

class SessionHandler implements SessionListener {
    final MainActivity activity;

    SessionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionReady(String gameKey, String chipValues) {
        this.activity.gameKey = gameKey;
        this.activity.chipValuesCsv = chipValues;
        this.activity.connectGameServer();
    }
}
