/*
 * Stores region D's spinner choice in pendingGameD and refreshes D's visibility once
 * customRowsReady is set. The value takes effect only after SaveDClickListener copies it into
 * customGameD; for example, position 3 stores game 3.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class GameDSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FragmentGame owner;

	GameDSpinnerListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View spinneritem,
			int position, long arg3) {
		// position 6 maps to game 7
		if (position == 6) {

			owner.pendingGameD = 7;

		} else {

			owner.pendingGameD = position;

		}
		
		if(owner.customRowsReady){

			owner.updateRegionVisibility("D");

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
