package com.ixlevia.kenogame;

import android.os.Message;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	
	final FragmentGame owner;
	
	RefreshTask(FragmentGame in) {
		
		owner = in;
		
	}

	@Override
	public void run() {
		
		Message msg = new Message();
		
		msg.what = 15;
		
		owner.messageHandler.sendMessage(msg);
		
	}

}
