/*
 * Click listener whose handler is empty; the stored FragmentGame is never read, so taps do nothing
 * here.
 */
package com.ixlevia.kenogame;

import android.view.View;

class CustomMaskANoopClickListener implements View.OnClickListener {
    final FragmentGame game;

    CustomMaskANoopClickListener(FragmentGame context) {
        game = context;
    }

    @Override
    public void onClick(View arg0) { }
}
