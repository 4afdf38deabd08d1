package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Selects the celebs category "12" only when absent, so repeated taps never add it twice.
 */
class CelebsTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	CelebsTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Tests the fragment's own celebs view rather than the tapped one; the list check stops a
		// second add.
		if ((fragment.celebsTab.getId() == R.id.celebs) && !AppConstants.alCategory.contains("12")) {
			fragment.celebsActiveTab.setVisibility(View.VISIBLE);
			fragment.celebsTab.setVisibility(View.GONE);
			fragment.applyCategory("12", 12);
		}
	}
}
