/*
 * Click listener bound to one region position: each click plays the click sound, then calls
 * showRegionProgress with that position.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RegionsPageSelectClickListener implements View.OnClickListener {
    final FragmentRegionsSelectPage page;
    final int position;
    RegionsPageSelectClickListener (FragmentRegionsSelectPage caller, int pos){
        page = caller;
        position = pos;
    }

    public void onClick(View v) {
        page.soundPool.play(page.clickSoundId, 1,1, 0, 0, 1);
        page.showRegionProgress(position);
    }
}
