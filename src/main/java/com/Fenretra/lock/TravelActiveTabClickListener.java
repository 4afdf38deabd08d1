/*
 * Handles a click on the active travel tab: while category "7" is in alCategory, it shows the
 * plain tab again, hides the active one and passes "7" to the fragment's applyCategoryChange.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class TravelActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TravelActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		if ((fragment.travelActiveTab.getId() == R.id.travel_active) && AppConstants.alCategory.contains("7")) {
			fragment.travelTab.setVisibility(View.VISIBLE);
			fragment.travelActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("7", 7);
		}
	}
}
