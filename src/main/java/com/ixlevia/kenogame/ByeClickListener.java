/*
 * Click listener that holds a FragmentByebye but does nothing when clicked.
 */
package com.ixlevia.kenogame;

import android.view.View;

class ByeClickListener implements View.OnClickListener {
    final FragmentByebye fragment;

    ByeClickListener(FragmentByebye fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Empty listener
    }
}
