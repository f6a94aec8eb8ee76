/*
 * Callbacks for choosing a region layout and for setting whether the region page is skipped.
 */
package com.ixlevia.kenogame;

public interface RegionListener {
    void onRegionSelected(int layoutId);
    void onSkipChanged(Boolean skip);
}
