/*
 * Handles a click on the plain travel tab: when category "7" is not chosen yet, it shows the
 * active tab in its place and passes "7" to applyCategory.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class TravelTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TravelTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		if ((fragment.travelTab.getId() == R.id.travel) && !AppConstants.alCategory.contains("7")) {
			fragment.travelActiveTab.setVisibility(View.VISIBLE);
			fragment.travelTab.setVisibility(View.GONE);
			fragment.applyCategory("7", 7);
		}
	}
}
