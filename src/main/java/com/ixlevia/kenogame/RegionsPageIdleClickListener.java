/*
 * Click listener for the regions page whose onClick is empty; it only holds the page it was
 * created for.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RegionsPageIdleClickListener implements View.OnClickListener {
    final FragmentRegionsSelectPage page;
    RegionsPageIdleClickListener (FragmentRegionsSelectPage caller){
        page = caller;
    }
    public void onClick(View v) {
    }
}
