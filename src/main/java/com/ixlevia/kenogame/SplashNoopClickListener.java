/*
 * Splash-screen click listener whose onClick is empty, so clicks on its view do nothing.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SplashNoopClickListener implements View.OnClickListener {
    final FragmentSplash owner;

    SplashNoopClickListener(FragmentSplash owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    }
}
