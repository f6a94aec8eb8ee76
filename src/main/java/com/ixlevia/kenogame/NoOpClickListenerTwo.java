package com.ixlevia.kenogame;

import android.view.View;

class NoOpClickListenerTwo implements View.OnClickListener {
    final FragmentGame game;

    NoOpClickListenerTwo(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
