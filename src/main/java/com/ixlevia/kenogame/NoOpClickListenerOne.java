package com.ixlevia.kenogame;

import android.view.View;

class NoOpClickListenerOne implements View.OnClickListener {
    final FragmentGame context;

    NoOpClickListenerOne(FragmentGame game) {
        context = game;
    }

    @Override
    public void onClick(View arg0) { }
}
