/*
 * Spinner handler that stores the chosen position in FragmentGame's static pendingRegionB; once
 * the custom rows are ready it asks the fragment to refresh region B, and before that the value
 * waits there.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class RegionBSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FragmentGame game;

    RegionBSpinnerListener(FragmentGame context) { game = context; }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        FragmentGame.pendingRegionB = position;
        if (game.customRowsReady)
            game.updateRegionVisibility("B");
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) { }
}
