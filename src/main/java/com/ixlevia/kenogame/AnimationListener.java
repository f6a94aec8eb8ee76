/*
 * Receives BallsAnimator's Bundle events: sequence balls, sorted number balls and number-phase
 * start.
 */
package com.ixlevia.kenogame;

import android.os.Bundle;

public interface AnimationListener {
    void onSequenceBall(Bundle payload);
    void onNumberBall(Bundle payload);
    void onAnimationStart(Bundle payload);
}
