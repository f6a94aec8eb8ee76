/*
 * Validates the vendor login form and sends the login request along with the captcha session
 * cookie. Apart from the click sound, nothing happens while sessionCookie is empty; after that, a
 * blank field, a password that is too short or one that is too long each show a toast and stop. A
 * valid form shows the progress mask and posts the request, whose reply goes through
 * LoginResponseCallback. It then locks the login and captcha buttons, saves the user and vendor
 * names for CaptchaCallback to restore, and hides the soft keyboard.
 */
package com.ixlevia.kenogame;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SubmitLoginClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	SubmitLoginClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View arg0) {

		owner.soundPool.play(owner.clickSoundId, 1, 1, 0, 0, 1);

		String userName = owner.playerIdInput.getText().toString();
		String vendor = owner.vendorIdInput.getText().toString();
		String password = owner.passwordInput.getText().toString();
		String verifyCode = owner.validateCodeInput.getText().toString();

		if (!owner.sessionCookie.equals("")) {// empty until the captcha image has loaded

			if (userName.length() == 0 || vendor.length() == 0 || password.length() == 0 || verifyCode.length() == 0) {

				Toast.makeText(owner.getActivity().getBaseContext(), "请输入资料!", Toast.LENGTH_SHORT).show();

			} else if (password.length() < 6) {

				Toast.makeText(owner.getActivity().getBaseContext(), "密码不能少于6位!", Toast.LENGTH_SHORT).show();

			} else if (password.length() > 18) {

				Toast.makeText(owner.getActivity().getBaseContext(), "密码不能多于18位!", Toast.LENGTH_SHORT).show();

			} else {

				owner.progressMask.setVisibility(View.VISIBLE);

				// Only the Hashing.md5 result goes into the URL; the user name, vendor and verify
				// code are Uri-encoded instead.
				String hashedPassword = Hashing.md5(password);

				HttpRequester login = new HttpRequester();
				login.postString(new LoginResponseCallback(this), "http://lottery.example/mobileLogin/appLogin.php?user=" + Uri.encode(userName) + "&vendor=" + Uri.encode(vendor) + "&psw=" + hashedPassword + "&verifycode=" + Uri.encode(verifyCode), owner.sessionCookie);

				// The buttons are made unclickable only after the request has been issued.
				owner.loginButton.setClickable(false);
				owner.validateButton.setClickable(false);

				owner.userPrefsEditor.putString("userNameSharedPreferences", userName).commit();
				owner.vendorPrefsEditor.putString("vendorNameSharedPreferences", vendor).commit();

				InputMethodManager inputManager = (InputMethodManager) owner.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				View vi = owner.getActivity().getCurrentFocus();

				if (vi == null) {
					// nothing focused, so create a separate View object
					vi = new View(owner.getActivity());
				}

				inputManager.hideSoftInputFromWindow(vi.getWindowToken(), 0);

			}

		}

	}

}
