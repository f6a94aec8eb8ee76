package com.ixlevia.kenogame;

import android.view.View;

class RefreshCaptchaClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	RefreshCaptchaClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View v) {

		owner.callback.onError();

	}

}
