package com.ixlevia.kenogame;

import java.util.TimerTask;

class ClearNumberTask extends TimerTask {
	
	final FragmentGame owner;
	final int index;
	
	ClearNumberTask(FragmentGame in, int index) {
		
		owner = in;
		this.index = index;
		
	}

	@Override
	public void run() {

		owner.winResults[index] = "";

	}

}
