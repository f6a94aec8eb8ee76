package com.ixlevia.kenogame;

class TimeoutHandler implements TimeoutListener {
    final MainActivity activity;

    TimeoutHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        // gameStarted stops the login page from showing twice, whichever timeout path fires first.
        if (!this.activity.gameStarted) {
            this.activity.gameStarted = true;
            this.activity.showLoginPage();
        }
    }
}
