/*
 * Bet button for one grid cell in region C: it plays the click sound, then bets on that grid using
 * C's saved region and game, not the pending spinner values.
 */
package com.ixlevia.kenogame;

import android.view.View;

class PlayBetCClickListener implements View.OnClickListener {

	final FragmentGame owner;
	final int grid;

	PlayBetCClickListener(FragmentGame in, int index) {
		owner = in;
		this.grid = index;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);
		
		owner.placeBet(owner.customRegionC, owner.customGameC, grid);

	}

}
