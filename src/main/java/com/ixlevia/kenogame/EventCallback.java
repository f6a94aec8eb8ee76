/*
 * Receives a named event with its positional argument array.
 */
package com.ixlevia.kenogame;

public interface EventCallback {
    void onEvent(String action, Object[] payload);
}
