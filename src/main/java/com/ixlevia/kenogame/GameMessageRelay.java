package com.ixlevia.kenogame;

import android.os.Bundle;
import android.os.Message;

class GameMessageRelay implements AnimationListener {
    final FragmentGame game;
    Message message;
    GameMessageRelay(FragmentGame context) {
        game = context;
        message = new Message();
    }
    // The animator's timer threads take turns here; each sends and replaces message, so one at a
    // time (a thread that saw a stale message would send one the looper had already recycled).
    @Override
    public synchronized void onSequenceBall(Bundle ballData) {
        message.what = 6;
        message.setData(ballData);
        FragmentGame.messageHandler.sendMessage(message);

        // fetch a new message
        message = FragmentGame.messageHandler.obtainMessage();
    }
    @Override
    public synchronized void onNumberBall(Bundle ballData) {
        message.what = 8;
        message.setData(ballData);
        FragmentGame.messageHandler.sendMessage(message);

        // fetch a new message
        message = FragmentGame.messageHandler.obtainMessage();
    }

    @Override
    public synchronized void onAnimationStart(Bundle startBundle) {
        message.what = 7;
        message.setData(startBundle);
        FragmentGame.messageHandler.sendMessage(message);

        // fetch a new message
        message = FragmentGame.messageHandler.obtainMessage();
    }

}
