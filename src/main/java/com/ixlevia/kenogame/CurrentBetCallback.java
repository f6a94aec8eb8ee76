/*
 * Receives a string reply and hands it unchanged to showCurrentBets on the fragment it was built
 * with.
 */
package com.ixlevia.kenogame;

class CurrentBetCallback implements StringCallback {
    final FragmentActionListCurrentBet bet;

    CurrentBetCallback(FragmentActionListCurrentBet bet) {
        this.bet = bet;
    }

    @Override
    public void onMessage(String result) {
        bet.showCurrentBets(result);
    }
}
