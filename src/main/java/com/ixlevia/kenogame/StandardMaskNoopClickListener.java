/*
 * Click listener with an empty handler; its stored FragmentGame is never read, so taps do nothing.
 */
package com.ixlevia.kenogame;

import android.view.View;

class StandardMaskNoopClickListener implements View.OnClickListener {
    final FragmentGame game;

    StandardMaskNoopClickListener(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
