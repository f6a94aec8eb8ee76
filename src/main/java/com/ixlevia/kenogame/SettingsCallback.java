/*
 * Callback for storing the skip-region-page flag and a chip value under a key.
 */
package com.ixlevia.kenogame;

public interface SettingsCallback {
	
	public void setSkipRegionPage(Boolean skip);
	
	public boolean saveChipValue(String key, int value);
	
}
