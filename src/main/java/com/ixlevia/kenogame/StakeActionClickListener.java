package com.ixlevia.kenogame;

import android.view.View;

class StakeActionClickListener implements View.OnClickListener {
    final FragmentStake stake;
    final String tag;
    final String data;

    /**
     * Tag and body are fixed here and forwarded unchanged to onStakeSelected on each click.
     */
    StakeActionClickListener(FragmentStake caller, String msgTag, String msgBody) {
        this.stake = caller;
        this.tag = msgTag;
        this.data = msgBody;
    }

    public void onClick(View v) {
        this.stake.onStakeSelected(this.tag, this.data);
    }
}
