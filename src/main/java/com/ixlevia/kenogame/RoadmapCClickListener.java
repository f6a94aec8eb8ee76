/*
 * Tap handler that plays the click sound, makes set C's region, game and button the owner's
 * current custom roadmap, then calls updateRoadmapButtons once those fields are set.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RoadmapCClickListener implements View.OnClickListener {

	final FragmentGame owner;

	RoadmapCClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.customRoadmapRegion = owner.customRegionC;
		owner.customRoadmapGame = owner.customGameC;
		owner.customRoadmapButton = owner.roadmapButtonC;

		owner.updateRoadmapButtons();

	}

}
