/*
 * Passes the string reply to parseBets and then calls showHistory, so the display is redrawn only
 * after the new reply has been parsed.
 */
package com.ixlevia.kenogame;

class HistoryBetCallback implements StringCallback {
    final FragmentActionListHistoryBet history;

    HistoryBetCallback(FragmentActionListHistoryBet bet) {
        this.history = bet;
    }

    @Override
    public void onMessage(String result) {
        history.parseBets(result);
        history.showHistory();
    }
}
