package com.ixlevia.kenogame;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	
	final FragmentGame owner;
	final int index;
	
	CountdownTask(FragmentGame in, int index) {
		
		owner = in;
		this.index = index;
		
	}

	@Override
	public void run() {

		if (owner.compensationDone) {

			owner.sendBetRefresh(index);
			
		}

	}

}
