/*
 * Click listener with an empty onClick; the FragmentGame it holds is never read, so a tap does
 * nothing.
 */
package com.ixlevia.kenogame;

import android.view.View;

class CustomMaskDNoopClickListener implements View.OnClickListener {
    final FragmentGame game;

    CustomMaskDNoopClickListener(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
