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

		owner.savedRegionC = owner.selectedRegionC;
		owner.savedGameC = owner.selectedGameC;

		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "C_region", owner.savedRegionC).commit();
		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "C_game", owner.savedGameC).commit();

		owner.showRegionLayout("C");

	}

}
