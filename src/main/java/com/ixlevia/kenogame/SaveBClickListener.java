/*
 * Commits region B's pending spinner choices into customRegionB and customGameB, which the B bet
 * buttons read. It stores both under the modeRegion-prefixed keys that ClearBClickListener
 * removes, then shows B's layout.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SaveBClickListener implements View.OnClickListener {

	final FragmentGame owner;

	SaveBClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View view) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.customRegionB = owner.pendingRegionB;
		owner.customGameB = owner.pendingGameB;

		owner.preferencesEditor.putInt(owner.modeRegion + "B_region", owner.customRegionB).commit();
		owner.preferencesEditor.putInt(owner.modeRegion + "B_game", owner.customGameB).commit();

		owner.showRegionLayout("B");

	}

}
