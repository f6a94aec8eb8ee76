package com.ixlevia.kenogame;

import android.view.View;

class StakeActionClickListener implements View.OnClickListener {
    final FragmentStake stake;
    final String stakeLevel;
    final String chipValuesCsv;

    /**
     * The stake level and chip values are fixed here and forwarded unchanged to onStakeSelected on
     * each click.
     */
    StakeActionClickListener(FragmentStake caller, String level, String chipValues) {
        this.stake = caller;
        this.stakeLevel = level;
        this.chipValuesCsv = chipValues;
    }

    public void onClick(View v) {
        this.stake.onStakeSelected(this.stakeLevel, this.chipValuesCsv);
    }
}
