/*
 * Receives a game key and comma-separated chip values when a session is ready.
 */
package com.ixlevia.kenogame;

public interface SessionListener {
    void onSessionReady(String gameKey, String chipValuesCsv);
}
