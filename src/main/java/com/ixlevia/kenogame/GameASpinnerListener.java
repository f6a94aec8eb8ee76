/*
 * Stores region A's spinner choice in pendingGameA and refreshes A's visibility once
 * customRowsReady is set. The value takes effect only after SaveAClickListener copies it into
 * customGameA; for example, position 3 stores game 3.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class GameASpinnerListener implements AdapterView.OnItemSelectedListener {

	final FragmentGame owner;

	GameASpinnerListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View spinneritem, int position, long arg3) {
		// position 6 maps to game 7
		if (position == 6) {

			owner.pendingGameA = 7;

		} else {

			owner.pendingGameA = position;

		}
		
		if(owner.customRowsReady){

			owner.updateRegionVisibility("A");

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
