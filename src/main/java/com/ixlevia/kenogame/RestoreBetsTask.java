/*
 * Timer task that calls the activity's restoreBets on the Timer thread when it fires.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class RestoreBetsTask extends TimerTask {
    final MainActivity activity;

    RestoreBetsTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.restoreBets();
    }
}
