/*
 * Handles a click on one chip of a FragmentActionChipModify by playing the click sound, then
 * passing that chip's index, key and current text to setChipValue.
 */
package com.ixlevia.kenogame;

import android.view.View;

class ChipClickListener implements View.OnClickListener {
    final FragmentActionChipModify modify;
    final int index;

    ChipClickListener(FragmentActionChipModify modify, int index) {
        this.modify = modify;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        modify.soundPool.play(modify.clickSoundId, 1, 1, 0, 0, 1);
        // The index fixed at construction picks the same slot in both chipTexts and chipKeys.
        String key = modify.chipTexts[index].getText().toString();
        modify.setChipValue(index, modify.chipKeys[index], key);
    }
}
