/*
 * Click listener bound to one region position: a click plays the page's click sound once at full
 * volume, then calls showRegionProgress with that position.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RegionsPageSelectAltClickListener implements View.OnClickListener {
    final FragmentRegionsSelectPage page;
    final int position;
    RegionsPageSelectAltClickListener (FragmentRegionsSelectPage caller, int pos){
        page = caller;
        position = pos;
    }

    public void onClick(View v) {
        page.soundPool.play(page.clickSoundId, 1,1, 0, 0, 1);
        page.showRegionProgress(position);
    }
}
