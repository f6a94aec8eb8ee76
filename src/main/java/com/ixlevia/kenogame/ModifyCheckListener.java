package com.ixlevia.kenogame;

import android.widget.CompoundButton;

class ModifyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentActionChipModify modify;

    ModifyCheckListener(FragmentActionChipModify modify) {
        this.modify = modify;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is passed through unchanged: checking sets skip-region-page to true,
        // unchecking sets it to false.
        modify.soundPool.play(modify.clickSoundId, 1, 1, 0, 0, 1);
        modify.listener.setSkipRegionPage(isChecked);
    }
}
