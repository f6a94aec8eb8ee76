package com.ixlevia.kenogame;

import android.view.View;

class ConfirmCClickListener implements View.OnClickListener {

	final FragmentGame owner;

	ConfirmCClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.currentRegion = owner.savedRegionC;
		owner.currentGame = owner.savedGameC;
		owner.currentType = owner.typeC;

		owner.updateRoadmapButtons();

	}

}
