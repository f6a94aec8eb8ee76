/*
 * Countdown events for each region: start, remaining seconds on each tick, and end.
 */
package com.ixlevia.kenogame;

public interface CountdownListener {
    void onStart(int region);
    void onTick(int region, int remaining);
    void onEnd(int region);
}
