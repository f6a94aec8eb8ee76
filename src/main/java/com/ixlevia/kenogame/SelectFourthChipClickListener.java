/*
 * Tap handler for the fourth chip: it plays the click sound, takes chipValues[3] as chipValue,
 * selects the tapped view and deselects chip buttons 1 to 3, so only the tapped chip shows
 * selected.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SelectFourthChipClickListener implements View.OnClickListener {

	final FragmentGame owner;

	SelectFourthChipClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.chipValue = owner.chipValues[3];

		arg0.setSelected(true);
		owner.chipButton1.setSelected(false);
		owner.chipButton2.setSelected(false);
		owner.chipButton3.setSelected(false);

	}

}
