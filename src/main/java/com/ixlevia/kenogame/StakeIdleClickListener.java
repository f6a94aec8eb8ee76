/*
 * Click listener for the stake fragment whose onClick is empty; it only keeps the fragment
 * reference.
 */
package com.ixlevia.kenogame;

import android.view.View;

class StakeIdleClickListener implements View.OnClickListener {
    final FragmentStake owner;

    StakeIdleClickListener(FragmentStake owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    }
}
