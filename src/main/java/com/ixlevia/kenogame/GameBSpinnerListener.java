/*
 * Stores region B's spinner choice in pendingGameB and refreshes B's visibility once
 * customRowsReady is set. The value takes effect only after SaveBClickListener copies it into
 * customGameB; for example, position 3 stores game 3.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class GameBSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FragmentGame owner;

	GameBSpinnerListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View spinneritem, int position, long arg3) {
		// position 6 maps to game 7
		if (position == 6) {

			owner.pendingGameB = 7;

		} else {

			owner.pendingGameB = position;

		}

		if(owner.customRowsReady){

			owner.updateRegionVisibility("B");

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
