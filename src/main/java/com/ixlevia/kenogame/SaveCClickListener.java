/*
 * Commits region C's pending spinner choices into customRegionC and customGameC, which the C bet
 * buttons read. It stores both under the modeRegion-prefixed keys that ClearCClickListener
 * removes, then shows C's layout.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SaveCClickListener implements View.OnClickListener {

	final FragmentGame owner;

	SaveCClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View view) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.customRegionC = owner.pendingRegionC;
		owner.customGameC = owner.pendingGameC;

		owner.preferencesEditor.putInt(owner.modeRegion + "C_region", owner.customRegionC).commit();
		owner.preferencesEditor.putInt(owner.modeRegion + "C_game", owner.customGameC).commit();

		owner.showRegionLayout("C");

	}

}
