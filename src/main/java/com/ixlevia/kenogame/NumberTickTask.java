/*
 * Repeating 50 ms timer task that sends BallsAnimator's next sorted number ball on each run.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class NumberTickTask extends TimerTask {
    final BallsAnimator animator;

    NumberTickTask(BallsAnimator animator) {
        super();
        this.animator = animator;
    }

    public void run() {
        this.animator.sendNumberBall();
    }
}
