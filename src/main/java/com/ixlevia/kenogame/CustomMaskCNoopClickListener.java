/*
 * Click listener whose onClick does nothing; its FragmentGame field is set and never read.
 */
package com.ixlevia.kenogame;

import android.view.View;

class CustomMaskCNoopClickListener implements View.OnClickListener {
    final FragmentGame game;

    CustomMaskCNoopClickListener(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
