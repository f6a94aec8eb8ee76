package com.ixlevia.kenogame;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	LoginClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.requestCaptcha();

	}

}
