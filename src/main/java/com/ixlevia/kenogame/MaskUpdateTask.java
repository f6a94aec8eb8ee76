/*
 * Timer task that calls sendMaskUpdate(index) on the owner only once compensationDone is true;
 * before that a firing does nothing.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class MaskUpdateTask extends TimerTask {
	
	final FragmentGame owner;
	final int index;
	
	MaskUpdateTask(FragmentGame in, int index) {
		
		owner = in;
		this.index = index;
		
	}

	@Override
	public void run() {

		if (owner.compensationDone) {

			owner.sendMaskUpdate(index);
			
		}

	}

}
