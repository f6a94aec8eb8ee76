/*
 * Called when a timeout elapses; TimeoutHandler responds by showing the login page only once.
 */
package com.ixlevia.kenogame;

public interface TimeoutListener {
    void onTimeout();
}
