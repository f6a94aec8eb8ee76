/*
 * Fetches results for the region picked in a list selector, passing the raw selected position to
 * the FragmentActionListResult.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class ResultSelectionListener implements AdapterView.OnItemSelectedListener {
    final FragmentActionListResult result;

    ResultSelectionListener(FragmentActionListResult result) {
        this.result = result;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so choosing the first entry sends no request; choosing position 3
        // calls fetchRegionResults(3), not 2.
        if (position > 0) {
            result.fetchRegionResults(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
