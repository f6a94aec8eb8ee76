package com.ixlevia.kenogame;

import android.view.View;

class NoOpClickListenerThree implements View.OnClickListener {
    final FragmentGame game;

    NoOpClickListenerThree(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
