/*
 * Implements GameViewCallbacks by turning each game-view action into a named command on the
 * activity's gameSocket, passing any region, odd code or amount in the argument array. Commands
 * that take no argument send a one-element array holding null. requestUserInfo alone goes through
 * socketClient, with the request "USR".
 */
package com.ixlevia.kenogame;

class BetActionHandler implements GameViewCallbacks {
    final MainActivity activity;

    BetActionHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void redisplayBetAmounts() {
        this.activity.gameSocket.handleCommand("ReDisplayBetAmount", new Object[]{null});
    }

    public void requestAllOdds(int region) {
        this.activity.gameSocket.handleCommand("GetAllOdds", new Object[]{region});

    }

    public void confirmBet() {
        this.activity.gameSocket.handleCommand("ConfirmBet", new Object[]{null});

    }

    public void cancelAllTempBets() {

        this.activity.gameSocket.handleCommand("CancelAllTempBet", new Object[]{null});
    }

    public void requestResultHistory(int region) {
        this.activity.gameSocket.handleCommand("GetResHit", new Object[]{region});

    }

    public void requestSingleOdds(String oddCode) {
        this.activity.gameSocket.handleCommand("GetSingleOdds", new Object[]{oddCode});
    }

    /**
     * The arguments go in the order region, oddCode, amount.
     */
    public void addTempBet(int region, String oddCode, int amount) {
        this.activity.gameSocket.handleCommand("AddTempBet", new Object[]{region, oddCode, amount});

    }


    public void resetTempBets(int region) {
        this.activity.gameSocket.handleCommand("ResetSingleTemporaryBetArray", new Object[]{region});

    }

    public void resetStakeBets(int region) {
        this.activity.gameSocket.handleCommand("ResetSingleStakeBetArray", new Object[]{region});
    }

    /**
     * Asks the lobby for the user info again, which refreshes the balance after a draw.
     */
    public void requestUserInfo() {
        this.activity.socketClient.request("USR", 0);

    }
}
