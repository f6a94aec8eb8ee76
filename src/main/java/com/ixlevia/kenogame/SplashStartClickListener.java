package com.ixlevia.kenogame;

import android.view.View;

class SplashStartClickListener implements View.OnClickListener {
    final FragmentSplash splash;
    SplashStartClickListener (FragmentSplash caller){
        splash = caller;
    }
    /**
     * Plays the click sound, then notifies the static FragmentSplash.listener through onTimeout.
     */
    public void onClick(View v) {
        splash.soundPool.play(splash.clickSoundId,1, 1,0, 0, 1);
        FragmentSplash.listener.onTimeout();
    }
}
