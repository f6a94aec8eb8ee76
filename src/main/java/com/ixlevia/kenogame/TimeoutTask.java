package com.ixlevia.kenogame;

import java.util.TimerTask;

/**
 * Timer-thread counterpart of TimeoutHandler. Both share the gameStarted guard.
 */
class TimeoutTask extends TimerTask {
    final MainActivity activity;
    
    TimeoutTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {

        // Show the login page only once
        if (!this.activity.gameStarted) {
            this.activity.gameStarted = true;
            this.activity.showLoginPage();
        }
    }
}
