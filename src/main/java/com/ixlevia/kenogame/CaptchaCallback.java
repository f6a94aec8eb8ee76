/*
 * Handles a loaded captcha image for the vendor login screen by hiding the progress bar, showing
 * the bitmap and refilling the player and vendor fields from saved preferences.
 */
package com.ixlevia.kenogame;

import android.graphics.Bitmap;
import android.view.View;

class CaptchaCallback implements BitmapCallback {

	final FragmentLoginToVendor owner;
	
	CaptchaCallback(FragmentLoginToVendor in) {

		owner = in;
		
	}

	@Override
	public void onImageLoaded(Bitmap bm, String cookie) {
		
		owner.progressBar.setVisibility(View.GONE);

		owner.validateImage.setImageBitmap(bm);
		
		// SubmitLoginClickListener sends nothing while this cookie is empty, so storing it here is
		// what allows a login to go out.
		owner.sessionCookie = cookie;

		String userName = owner.userPrefs.getString("userNameSharedPreferences", "");
		owner.playerIdInput.setText(userName);

		String vendorName = owner.vendorPrefs.getString("vendorNameSharedPreferences", "");
		owner.vendorIdInput.setText(vendorName);

	}
	
}
