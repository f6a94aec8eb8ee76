/*
 * One-shot timer task that starts BallsAnimator's number phase, scheduled 1500 ms after the last
 * sequence ball.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class NumberStartTask extends TimerTask {
    final BallsAnimator animator;

    NumberStartTask(BallsAnimator animator) {
        super();
        this.animator = animator;
    }

    public void run() {
        this.animator.startNumberAnimation();
    }
}
