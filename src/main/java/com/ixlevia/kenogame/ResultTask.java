/*
 * Timer task that ends one region's draw: it sets that region's drawStatus entry to "false" in any
 * state. Only while gameState is "inGame" does it also update the result board and post message 9
 * with the region id and the flag passed at construction.
 */
package com.ixlevia.kenogame;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class ResultTask extends TimerTask {
	
	final FragmentGame owner;
	final int regionId;
	final String flag;
	
	ResultTask(FragmentGame in, int regionId, String flag) {
		
		owner = in;
		this.regionId = regionId;
		this.flag = flag;
		
	}

	@Override
	public void run() {

		owner.drawStatus[regionId] = "false";

		if (owner.gameState.equals("inGame")) {

			owner.sendResultBoardUpdate(regionId);

			Bundle data = new Bundle();
			Message msg = new Message();

			data.putInt("regionId", regionId);
			data.putString("isDrawRoadMapStats", flag);

			msg.what = 9;
			msg.setData(data);

			owner.messageHandler.sendMessage(msg);

		}

	}

}
