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

		owner.savedRegionB = owner.selectedRegionB;
		owner.savedGameB = owner.selectedGameB;

		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "B_region", owner.savedRegionB).commit();
		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "B_game", owner.savedGameB).commit();

		owner.showRegionLayout("B");

	}

}
