package com.ixlevia.kenogame;

import android.view.View;

class PlayBetDClickListener implements View.OnClickListener {

	final FragmentGame owner;
	final int regionIndex;

	PlayBetDClickListener(FragmentGame in, int index) {
		owner = in;
		this.regionIndex = index;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);
		
		owner.placeBet(owner.customRegionD, owner.customGameD, regionIndex);

	}

}
