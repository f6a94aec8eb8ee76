/*
 * Single-method callback that receives one text message as a String.
 */
package com.ixlevia.kenogame;

public interface StringCallback {
    void onMessage(String message);
}
