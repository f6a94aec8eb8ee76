/*
 * Per-second task that holds the CountdownTimer's lock, as its synchronized setters do, while it
 * increments elapsed and runs tick.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class CountdownTickTask extends TimerTask {
    final CountdownTimer countdown;
    
    CountdownTickTask(CountdownTimer countdown) {
        super();
        this.countdown = countdown;
    }

    public void run() {
        synchronized (this.countdown) {
            this.countdown.elapsed++;
            this.countdown.tick();
        }
    }
}
