/*
 * Stores region C's selected spinner position directly in pendingRegionC, with no remapping, and
 * refreshes C's visibility only once customRowsReady is set; SaveCClickListener commits the value.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.AdapterView;

class RegionCSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FragmentGame owner;

	RegionCSpinnerListener(FragmentGame in) {
		owner = in;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View spinneritem, int position, long arg3) {

		owner.pendingRegionC = position;
		
		if(owner.customRowsReady){

			owner.updateRegionVisibility("C");

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
