/*
 * Repeating 200 ms timer task that steps BallsAnimator through its first 17 sequence balls.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class SequenceTickTask extends TimerTask {
    final BallsAnimator animator;

    SequenceTickTask(BallsAnimator animator) {
        super();
        this.animator = animator;
    }

    public void run() {
        this.animator.advanceSequence();
    }
}
