/*
 * Click listener with an empty handler; it keeps a FragmentGame but never reads it, so taps do
 * nothing.
 */
package com.ixlevia.kenogame;

import android.view.View;

class CustomMaskBNoopClickListener implements View.OnClickListener {
    final FragmentGame game;

    CustomMaskBNoopClickListener(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
