/*
 * Turns numbered messages into updates on a FragmentGame, running them on the thread whose looper
 * the handler is bound to. The what code of each message picks the method to call, and most codes
 * pass the message's Bundle along unchanged. Senders must use codes 1 to 18; any other code
 * reaches only the base handler.
 */
package com.ixlevia.kenogame;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final FragmentGame game;

    MessageHandler(FragmentGame game) {
        this.game = game;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 1 to 14 each hand msg.getData() to their target. Codes 15, 16 and 18 use no data,
        // and 17 reads the static FragmentGame.currentRegion instead of the bundle.
        switch (msg.what) {
            case 1:
                game.updateCountDown(msg.getData());
                break;
            case 2:
                game.handleRegionOpen(msg.getData());
                break;
            case 3:
                game.updateOdds(msg.getData());
                break;
            case 4:
                game.updateSingleOdds(msg.getData());
                break;
            case 5:
                game.updateBetTotals(msg.getData());
                break;
            case 6:
                game.updateBallsSum(msg.getData());
                break;
            case 7:
                game.clearRegionBalls(msg.getData());
                break;
            case 8:
                game.showBallResult(msg.getData());
                break;
            case 9:
                game.handleRegionClose(msg.getData());
                break;
            case 10:
                game.updateResultBoard(msg.getData());
                break;
            case 11:
                game.clearGridBackgrounds(msg.getData());
                break;
            case 12:
                game.updateMask(msg.getData());
                break;
            case 13:
                game.updateChipValues(msg.getData());
                break;
            case 14:
                game.showWinMessage(msg.getData());
                break;
            case 15:
                game.showJackpotToast();
                break;
            case 16:
                game.refreshBoard();
                break;
            case 17:
                // The region is read when the message is handled, not when it was sent, so if the
                // region changes in between, the newer region's balls are shown.
                game.showLastBalls(FragmentGame.currentRegion);
                break;
            case 18:
                game.clearStandardBalls();
                break;
        }
        // Runs after every case, including unknown codes; the base Handler implementation takes no
        // action.
        super.handleMessage(msg);
    }
}
