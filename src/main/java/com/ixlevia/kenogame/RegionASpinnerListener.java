/*
 * Spinner handler that stores the chosen position in FragmentGame's static pendingRegionA; once
 * the custom rows are ready it asks the fragment to refresh region A, and before that the value
 * waits there.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class RegionASpinnerListener implements AdapterView.OnItemSelectedListener {
    final FragmentGame game;

    RegionASpinnerListener(FragmentGame context) { game = context; }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        FragmentGame.pendingRegionA = position;
        if (game.customRowsReady)
            game.updateRegionVisibility("A");
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) { }
}
