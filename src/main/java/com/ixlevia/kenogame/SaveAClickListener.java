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

		owner.savedRegionA = owner.selectedRegionA;
		owner.savedGameA = owner.selectedGameA;

		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "A_region", owner.savedRegionA).commit();
		owner.preferencesEditor.putInt(owner.prefsKeyPrefix + "A_game", owner.savedGameA).commit();

		owner.showRegionLayout("A");

	}

}
