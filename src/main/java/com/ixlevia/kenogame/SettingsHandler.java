package com.ixlevia.kenogame;

import android.widget.Toast;

class SettingsHandler implements SettingsCallback {
    final MainActivity activity;

    SettingsHandler(MainActivity activity) {
        this.activity = activity;
    }

        /* Saves skipFlag into skipRegionPage preference */

    public void setSkipRegionPage(Boolean skip) {
        // commit() writes synchronously. The regions fragment is updated only while it is the
        // current screen.
        this.activity.skipRegionEditor.putBoolean("skipRegionPage", skip).commit();

        if (this.activity.screenState.equals("inRegions")) {
            this.activity.regionsFragment.setSkipEnabled(skip);
        }
    }

    /* This method sets a chip value in preferences */
    /* Will return true/false depending on whether the entered amount is in range */

    public boolean saveChipValue(String key, int value) {
        boolean success = false;

         /* Set stake amount only if it's within the range */
        if ((value > 0) && (value <= 99999)) {
            this.activity.chipEditor.putInt(key, value).commit();
            /* Refresh the chip values while on the game screen */
            if (this.activity.screenState.equals("inGame")) {
                this.activity.sendChipValues();
            }

            success = true;
        } else {
            Toast.makeText(this.activity.getBaseContext(), "请输入范围1至99999的整数！", Toast.LENGTH_SHORT).show();
        }

        return success;
    }
}
