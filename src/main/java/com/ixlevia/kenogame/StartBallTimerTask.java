/*
 * One-shot timer task that starts BallsAnimator's 600 ms phase for the three special balls.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class StartBallTimerTask extends TimerTask {
    final BallsAnimator animator;

    StartBallTimerTask(BallsAnimator animator) {
        super();
        this.animator = animator;
    }

    public void run() {
        this.animator.startBallTimer();
    }
}
