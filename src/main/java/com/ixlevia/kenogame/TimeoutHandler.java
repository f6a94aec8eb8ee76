package com.ixlevia.kenogame;

class TimeoutHandler implements TimeoutListener {
    final MainActivity activity;

    TimeoutHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        // loginPageShown stops the login page from showing twice, whichever timeout path fires first.
        if (!this.activity.loginPageShown) {
            this.activity.loginPageShown = true;
            this.activity.showLoginPage();
        }
    }
}
