/*
 * Click listener bound to one row and column cell: a click plays the page's click sound, then
 * calls renderRegion with that cell's row and column.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RegionsPageBetTypeClickListener implements View.OnClickListener {
    final FragmentRegionsSelectPage page;
    final int row;
    final int column;
    RegionsPageBetTypeClickListener (FragmentRegionsSelectPage caller, int r, int c){
        this.page = caller;
        this.row = r;
        this.column = c;
    }

    public void onClick(View v) {
        this.page.soundPool.play(this.page.clickSoundId, 1,1, 0, 0, 1);
        this.page.renderRegion(this.row, this.column);
    }
}
