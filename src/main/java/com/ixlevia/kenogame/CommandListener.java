/*
 * Receives a named command with its positional argument array; JsCommandHandler implements it.
 */
package com.ixlevia.kenogame;

public interface CommandListener {
    void onCommand(String action, Object[] payload);
}
