/*
 * Timer task that calls the activity's createGameSocket on the Timer thread when it fires.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class CreateGameSocketTask extends TimerTask {
    final MainActivity activity;
    
    CreateGameSocketTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.createGameSocket();
    }
}
