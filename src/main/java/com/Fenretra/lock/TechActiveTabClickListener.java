/*
 * Handles a click on the active tech tab: while category "2" is in alCategory, it shows the plain
 * tab again, hides the active one and passes "2" to the fragment's applyCategoryChange.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class TechActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TechActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		if ((fragment.techActiveTab.getId() == R.id.tech_active) && AppConstants.alCategory.contains("2")) {
			fragment.techTab.setVisibility(View.VISIBLE);
			fragment.techActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("2", 2);
		}
	}
}
