package com.ixlevia.kenogame;

import android.view.View;

class StandardMaskNoopClickListener implements View.OnClickListener {
    final FragmentGame context;

    StandardMaskNoopClickListener(FragmentGame game) {
        context = game;
    }

    @Override
    public void onClick(View arg0) { }
}
