/*
 * Tap handler for the third chip: it plays the click sound, takes chipValues[2] as chipValue,
 * selects the tapped view and deselects chip buttons 1, 2 and 4, so only the tapped chip shows
 * selected.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SelectThirdChipClickListener implements View.OnClickListener {

	final FragmentGame owner;

	SelectThirdChipClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.chipValue = owner.chipValues[2];

		arg0.setSelected(true);
		owner.chipButton1.setSelected(false);
		owner.chipButton2.setSelected(false);
		owner.chipButton4.setSelected(false);

	}

}
