/*
 * Timer task that drives BallsAnimator's 600 ms phase by calling onBallTimerTick on each run.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class BallTimerTask extends TimerTask {
    final BallsAnimator animator;

    BallTimerTask(BallsAnimator animator) {
        super();
        this.animator = animator;
    }

    public void run() {
        this.animator.onBallTimerTick();
    }
}
