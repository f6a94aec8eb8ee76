/*
 * Click handler for one game and tab: each click plays the fragment's click sound, stores gameId
 * and tabIndex in FragmentGame's static selection fields, and then asks the fragment to refresh
 * its roadmap buttons.
 */
package com.ixlevia.kenogame;

import android.view.View;

class BetSelectClickListener implements View.OnClickListener {
    final FragmentGame game;
    final int gameId;
    final int tabIndex;

    BetSelectClickListener(FragmentGame context, int gameId, int tabIndex) {
        game = context;
        this.gameId = gameId;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View arg0) {
        game.soundPool.play(game.clickSoundId, 1, 1, 0, 0, 1);

        FragmentGame.selectedStandardGame = gameId;
        FragmentGame.selectedStandardTab = tabIndex;

        game.updateRoadmapButtons();
    }
}
