package com.ixlevia.kenogame;

import android.view.View;

class NoOpClickListenerFour implements View.OnClickListener {
    final FragmentGame game;

    NoOpClickListenerFour(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
