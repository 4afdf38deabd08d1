package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Reverts the celebs tab; acts only if "12" is currently in the shared list.
 */
class CelebsActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	CelebsActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// The id test reads the fragment's celebs_active view, not the tapped view; the list check
		// is what stops a repeat.
		if ((fragment.celebsActiveTab.getId() == R.id.celebs_active) && AppConstants.alCategory.contains("12")) {
			fragment.celebsTab.setVisibility(View.VISIBLE);
			fragment.celebsActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("12", 12);
		}
	}
}
