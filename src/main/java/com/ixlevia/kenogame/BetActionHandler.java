package com.ixlevia.kenogame;

/**
 * Forwards each game-view callback to gameSocket as the command named in its call.
 */
class BetActionHandler implements GameViewCallbacks {
    final MainActivity activity;

    BetActionHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void resetView() {
        // Commands without arguments still send a one-element array holding null.
        this.activity.gameSocket.handleCommand("ReDisplayBetAmount", new Object[]{null});
    }

    public void selectTab(int tabId) {
        this.activity.gameSocket.handleCommand("GetAllOdds", new Object[]{tabId});

    }

    public void showLoading() {
        this.activity.gameSocket.handleCommand("ConfirmBet", new Object[]{null});

    }

    public void hideLoading() {

        this.activity.gameSocket.handleCommand("CancelAllTempBet", new Object[]{null});
    }

    public void showPage(int page) {
        this.activity.gameSocket.handleCommand("GetResHit", new Object[]{page});

    }

    public void showMessage(String message) {
        this.activity.gameSocket.handleCommand("GetSingleOdds", new Object[]{message});
    }

    public void showResult(int chipValue, String regionId, int balance) {
        this.activity.gameSocket.handleCommand("AddTempBet", new Object[]{chipValue, regionId, balance});

    }


    public void setBalanceVisible(int regionId) {
        this.activity.gameSocket.handleCommand("ResetSingleTemporaryBetArray", new Object[]{regionId});

    }

    public void setProgress(int recentBet) {
        this.activity.gameSocket.handleCommand("ResetSingleStakeBetArray", new Object[]{recentBet});
    }

    /**
     * Asks the lobby for the user info again, which refreshes the balance after a draw.
     */
    public void onRetry() {
        this.activity.socketClient.request("USR", 0);

    }
}
