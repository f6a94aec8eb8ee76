/*
 * Plays the click sound, then asks the login fragment to request a fresh captcha image.
 */
package com.ixlevia.kenogame;

import android.view.View;

class RefreshCaptchaClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	RefreshCaptchaClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		owner.requestCaptcha();

	}

}
