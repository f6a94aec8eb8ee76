/*
 * Tap handler that plays the owner's click sound, then calls confirmBet on FragmentGame's static
 * callback, one field shared by all instances.
 */
package com.ixlevia.kenogame;

import android.view.View;

class ConfirmBetClickListener implements View.OnClickListener {

	final FragmentGame owner;

	ConfirmBetClickListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		FragmentGame.callback.confirmBet();

	}

}
