/*
 * Clears region B's custom choice: it plays the click sound, removes the B region and game keys
 * that SaveBClickListener stored under the modeRegion prefix, then resets B's layout.
 */
package com.ixlevia.kenogame;

import android.view.View;

class ClearBClickListener implements View.OnClickListener {

	final FragmentGame owner;

	ClearBClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.preferencesEditor.remove(owner.modeRegion + "B_region").commit();
		owner.preferencesEditor.remove(owner.modeRegion + "B_game").commit();

		owner.resetRegionLayout("B");

	}

}
