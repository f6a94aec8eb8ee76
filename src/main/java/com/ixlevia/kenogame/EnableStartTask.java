/*
 * When run, this timer task sets customRowsReady, which lets the spinner listeners start
 * refreshing region visibility, and then posts message 16 to messageHandler.
 */
package com.ixlevia.kenogame;

import android.os.Message;

import java.util.TimerTask;

class EnableStartTask extends TimerTask {	

	final FragmentGame owner;
	
	EnableStartTask(FragmentGame in) {
		owner = in;
	}

	@Override
	public void run() {

		owner.customRowsReady = true;
		
		Message msg = new Message();
		
		msg.what = 16;
		
		owner.messageHandler.sendMessage(msg);

	}

}
