/*
 * Passes the login request's response string to the login fragment, reached through the
 * SubmitLoginClickListener that created this callback.
 */
package com.ixlevia.kenogame;

class LoginResponseCallback implements StringCallback {

	final SubmitLoginClickListener owner;

	LoginResponseCallback(SubmitLoginClickListener in) {
		owner = in;
	}

	@Override
	public void onMessage(String arg) {
		owner.owner.handleLoginResponse(arg);
	}

}
