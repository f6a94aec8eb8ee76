/*
 * Commits region A's pending spinner choices into customRegionA and customGameA, which the A bet
 * buttons read. It stores both under the modeRegion-prefixed keys that ClearAClickListener
 * removes, then shows A's layout.
 */
package com.ixlevia.kenogame;

import android.view.View;

class SaveAClickListener implements View.OnClickListener {

	final FragmentGame owner;

	SaveAClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View view) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.customRegionA = owner.pendingRegionA;
		owner.customGameA = owner.pendingGameA;

		owner.preferencesEditor.putInt(owner.modeRegion + "A_region", owner.customRegionA).commit();
		owner.preferencesEditor.putInt(owner.modeRegion + "A_game", owner.customGameA).commit();

		owner.showRegionLayout("A");

	}

}
