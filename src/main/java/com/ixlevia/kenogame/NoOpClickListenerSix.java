package com.ixlevia.kenogame;

import android.view.View;

class NoOpClickListenerSix implements View.OnClickListener {
    final FragmentGame game;

    NoOpClickListenerSix(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
