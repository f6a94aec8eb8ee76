/*
 * onClick does nothing, so a view given this listener takes taps without any action.
 */
package com.ixlevia.kenogame;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	EmptyClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View v) {
		// swallows the click

	}

}
