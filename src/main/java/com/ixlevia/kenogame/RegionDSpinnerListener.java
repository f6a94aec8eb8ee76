/*
 * Stores region D's selected spinner position directly in pendingRegionD, with no remapping, and
 * refreshes D's visibility only once customRowsReady is set; SaveDClickListener commits the value.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class RegionDSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FragmentGame owner;

	RegionDSpinnerListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View spinneritem, int position, long arg3) {

		owner.pendingRegionD = position;
		
		if(owner.customRowsReady){

			owner.updateRegionVisibility("D");

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
