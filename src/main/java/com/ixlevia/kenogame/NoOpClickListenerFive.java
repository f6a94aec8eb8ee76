package com.ixlevia.kenogame;

import android.view.View;

class NoOpClickListenerFive implements View.OnClickListener {
    final FragmentGame game;

    NoOpClickListenerFive(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
