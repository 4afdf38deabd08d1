package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Reverts the sports tab; acts only if "6" is currently in the shared list.
 */
class SportsActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	SportsActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// The id test reads the fragment's sports_active view, not the tapped view; the list check
		// is what stops a repeat.
		if ((fragment.sportsActiveTab.getId() == R.id.sports_active) && AppConstants.alCategory.contains("6")) {
			fragment.sportsTab.setVisibility(View.VISIBLE);
			fragment.sportsActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("6", 6);
		}
	}
}
