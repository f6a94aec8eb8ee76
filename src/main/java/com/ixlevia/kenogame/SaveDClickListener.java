/*
 * Commits region D's pending spinner choices into customRegionD and customGameD, which the D bet
 * buttons read. It stores both under the modeRegion-prefixed keys that ClearDClickListener
 * removes, then shows D's layout.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SaveDClickListener implements View.OnClickListener {

	final FragmentGame owner;

	SaveDClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View view) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.customRegionD = owner.pendingRegionD;
		owner.customGameD = owner.pendingGameD;

		owner.preferencesEditor.putInt(owner.modeRegion + "D_region", owner.customRegionD).commit();
		owner.preferencesEditor.putInt(owner.modeRegion + "D_game", owner.customGameD).commit();

		owner.showRegionLayout("D");

	}

}
