/*
 * A click plays the page's click sound once at full volume, then calls showRegionProgress with
 * 888.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RegionsPageAction888ClickListener implements View.OnClickListener {
    final FragmentRegionsSelectPage page;
    RegionsPageAction888ClickListener (FragmentRegionsSelectPage caller){
        page = caller;
    }
    public void onClick(View v) {
        page.soundPool.play(page.clickSoundId, 1,1, 0, 0, 1);
        page.showRegionProgress(888);
    }
}
