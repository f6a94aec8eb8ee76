/*
 * Timer task that blanks the owner's winResults entry at its index, writing from the Timer's
 * thread.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class ClearWinAmountTask extends TimerTask {
	
	final FragmentGame owner;
	final int index;
	
	ClearWinAmountTask(FragmentGame in, int index) {
		
		owner = in;
		this.index = index;
		
	}

	@Override
	public void run() {

		owner.winResults[index] = "";

	}

}
