package com.ixlevia.kenogame;

class RegionSelectHandler implements RegionListener {
    final MainActivity activity;
    
    RegionSelectHandler(MainActivity activity) {
        this.activity = activity;
    }

    /* Saves the chosen region and starts the game there */
    public void onRegionSelected(int layoutId) {

        // Set layout region id
        this.activity.defaultRegionEditor.putInt("defaultLayoutRegionId", layoutId).commit();

        // Starts the game in the selected region
        this.activity.startGame(layoutId);

        // Runs after startGame, with the id already saved under defaultLayoutRegionId.
        this.activity.removeFragmentDelayed(this.activity.regionsFragment);
    }

    @Override
    public void onSkipChanged(Boolean skip) {
        // Writes the same skipRegionPage key as SettingsHandler.setSkipRegionPage.
        this.activity.skipRegionEditor.putBoolean("skipRegionPage", skip).commit();
    }
}
