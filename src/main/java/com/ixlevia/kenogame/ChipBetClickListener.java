package com.ixlevia.kenogame;

import android.view.View;

class ChipBetClickListener implements View.OnClickListener {
    final FragmentGame game;
	final int row;
	final int column;
	final int amount;

    ChipBetClickListener(FragmentGame context, int roadmapId, int columnId, int betAmount) {
        game = context;
        row = roadmapId;
        column = columnId;
        amount = betAmount;
    }

    @Override
    public void onClick(View arg0) {
        game.soundPool.play(game.clickSoundId, 1, 1, 0, 0, 1);

        game.placeBet(row, column, amount);
    }
}
