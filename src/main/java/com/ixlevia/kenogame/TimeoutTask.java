package com.ixlevia.kenogame;

import java.util.TimerTask;

/**
 * Timer-thread counterpart of TimeoutHandler. Both share the loginPageShown guard.
 */
class TimeoutTask extends TimerTask {
    final MainActivity activity;
    
    TimeoutTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {

        // Show the login page only once
        if (!this.activity.loginPageShown) {
            this.activity.loginPageShown = true;
            this.activity.showLoginPage();
        }
    }
}
