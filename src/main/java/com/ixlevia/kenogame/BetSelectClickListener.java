package com.ixlevia.kenogame;

import android.view.View;

class BetSelectClickListener implements View.OnClickListener {
    final FragmentGame game;
    final int selectedRow;
    final int selectedColumn;

    BetSelectClickListener(FragmentGame context, int row, int column) {
        game = context;
        selectedRow = row;
        selectedColumn = column;
    }

    @Override
    public void onClick(View arg0) {
        game.soundPool.play(game.clickSoundId, 1, 1, 0, 0, 1);

        FragmentGame.selectedStandardGame = selectedRow;
        FragmentGame.selectedStandardTab = selectedColumn;

        game.updateRoadmapButtons();
    }
}
