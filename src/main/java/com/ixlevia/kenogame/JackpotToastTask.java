/*
 * Timer task that sends a new Message with what set to 15 to the owner's messageHandler, so that
 * handler's thread does the work.
 */
package com.ixlevia.kenogame;

import android.os.Message;

import java.util.TimerTask;

class JackpotToastTask extends TimerTask {
	
	final FragmentGame owner;
	
	JackpotToastTask(FragmentGame in) {
		
		owner = in;
		
	}

	@Override
	public void run() {
		
		Message msg = new Message();
		
		msg.what = 15;
		
		owner.messageHandler.sendMessage(msg);
		
	}

}
