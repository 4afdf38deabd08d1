package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Selects the sports category "6" only when absent, so repeated taps never add it twice.
 */
class SportsTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	SportsTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Tests the fragment's own sports view rather than the tapped one; the list check stops a
		// second add.
		if ((fragment.sportsTab.getId() == R.id.sports) && !AppConstants.alCategory.contains("6")) {
			fragment.sportsActiveTab.setVisibility(View.VISIBLE);
			fragment.sportsTab.setVisibility(View.GONE);
			fragment.applyCategory("6", 6);
		}
	}
}
