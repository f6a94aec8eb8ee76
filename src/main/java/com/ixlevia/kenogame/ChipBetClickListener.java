/*
 * Click handler fixed to one region, game and grid value: each click plays the shared click sound
 * and forwards those three stored values unchanged to FragmentGame.placeBet.
 */
package com.ixlevia.kenogame;

import android.view.View;

class ChipBetClickListener implements View.OnClickListener {
    final FragmentGame game;
	final int region;
	final int gameId;
	final int grid;

    ChipBetClickListener(FragmentGame context, int region, int gameId, int grid) {
        game = context;
        this.region = region;
        this.gameId = gameId;
        this.grid = grid;
    }

    @Override
    public void onClick(View arg0) {
        game.soundPool.play(game.clickSoundId, 1, 1, 0, 0, 1);

        game.placeBet(region, gameId, grid);
    }
}
