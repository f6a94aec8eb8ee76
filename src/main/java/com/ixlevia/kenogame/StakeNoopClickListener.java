/*
 * Click listener for the stake fragment that does nothing when clicked apart from holding its
 * fragment.
 */
package com.ixlevia.kenogame;

import android.view.View;

class StakeNoopClickListener implements View.OnClickListener {
    final FragmentStake owner;

    StakeNoopClickListener(FragmentStake owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    }
}
