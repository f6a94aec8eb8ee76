/*
 * Click listener for the regions page that does nothing when clicked apart from keeping its page
 * reference.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RegionsPageNoopClickListener implements View.OnClickListener {
    final FragmentRegionsSelectPage page;
    RegionsPageNoopClickListener (FragmentRegionsSelectPage caller){
        page = caller;
    }
    public void onClick(View v) {
    }
}
