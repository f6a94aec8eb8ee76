package com.ixlevia.kenogame;

import android.widget.CompoundButton;

class RegionsPageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentRegionsSelectPage page;
    RegionsPageCheckedListener (FragmentRegionsSelectPage caller){
        page = caller;
    }
    /**
     * Plays the click sound on every toggle, then passes the new state to onSkipChanged.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Full volume on both channels, priority 0, no loop, normal rate.
        page.soundPool.play(page.clickSoundId, 1, 1, 0, 0, 1);
        page.callback.onSkipChanged(isChecked);
    }

}
