/*
 * Exit button handler that plays the fragment's click sound and then ends the whole process with
 * System.exit(0).
 */
package com.ixlevia.kenogame;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final FragmentByebye fragment;

    ExitClickListener(FragmentByebye fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.soundPool.play(fragment.clickSoundId, 1, 1, 0, 0, 1);
        System.exit(0);
    }
}
