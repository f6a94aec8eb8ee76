/*
 * Stores region C's spinner choice in pendingGameC and refreshes C's visibility once
 * customRowsReady is set, until SaveCClickListener commits it.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class GameCSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FragmentGame owner;

	GameCSpinnerListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View spinneritem,
			int position, long arg3) {
		
		// Position 6 is stored as game 7 and every other position is stored as is, so the value 6
		// is never stored.
		if (position == 6) {

			owner.pendingGameC = 7;

		} else {

			owner.pendingGameC = position;

		}
		
		if(owner.customRowsReady){

			owner.updateRegionVisibility("C");

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
