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

		owner.savedRegionD = owner.selectedRegionD;
		owner.savedGameD = owner.selectedGameD;

		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "D_region", owner.savedRegionD).commit();
		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "D_game", owner.savedGameD).commit();

		owner.showRegionLayout("D");

	}

}
