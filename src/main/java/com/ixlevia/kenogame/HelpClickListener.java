/*
 * Tap handler that passes a help request to the login fragment's callback, playing no sound.
 */
package com.ixlevia.kenogame;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	HelpClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View v) {

		owner.callback.showHelp();

	}

}
