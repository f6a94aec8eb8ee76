/*
 * Click listener with an empty handler; the FragmentGame it holds is never read.
 */
package com.ixlevia.kenogame;

import android.view.View;

class GameRootNoopClickListener implements View.OnClickListener {
    final FragmentGame game;

    GameRootNoopClickListener(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
