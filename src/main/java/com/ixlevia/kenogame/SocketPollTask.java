/*
 * Timer task that makes KenoGameClient send a poll each time it runs.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class SocketPollTask extends TimerTask {
    final KenoGameClient manager;
    
    SocketPollTask(KenoGameClient manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        this.manager.sendPoll();
    }
}
