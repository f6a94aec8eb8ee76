package com.ixlevia.kenogame;

import android.os.Bundle;
import android.os.Message;

class GameCallback implements CountdownListener {

	final FragmentGame owner;
	Message msg;
	Bundle data;

	GameCallback(FragmentGame in) {	
		
		owner = in;
		
		msg = new Message();
		data = new Bundle();
		
	}

	@Override
	public void onStart(int regionId) {
		
		if (owner.compensationDone) {

			owner.sendMaskUpdate(regionId);

		} 
		
	}

	// Ticks come from the countdown's timer thread and, on each time update, from the main thread;
	// both send and replace msg, so one at a time.
	@Override
	public synchronized void onTick(int regionId, int countDownSecond) {
		
		if (owner.compensationDone) {

			data.putInt("regionId", regionId);
			data.putInt("countDownSecond", countDownSecond);

			msg.what = 1;
			msg.setData(data);

			owner.messageHandler.sendMessage(msg);
			
			msg = owner.messageHandler.obtainMessage();
			// the sent message keeps its bundle, so the next tick needs its own
			data = new Bundle();

		}
		
	}

	@Override
	public void onEnd(int regionId) {
		
		if (owner.compensationDone) {

			owner.notifyBetResult(regionId);

		}
		
	}

}
