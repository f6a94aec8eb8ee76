package com.ixlevia.kenogame;

public interface SessionCallback {
	
	public void setSkipRegionPage(Boolean skip);
	
	public boolean saveChipValue(String key, int value);
	
}
