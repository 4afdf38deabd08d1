package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Selects the business category "3" only when absent, so repeated taps never add it twice.
 */
class BusinessTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	BusinessTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Tests the fragment's own business view rather than the tapped one; the list check stops
		// a second add.
		if ((fragment.businessTab.getId() == R.id.business) && !AppConstants.alCategory.contains("3")) {
			fragment.businessActiveTab.setVisibility(View.VISIBLE);
			fragment.businessTab.setVisibility(View.GONE);
			fragment.applyCategory("3", 3);
		}
	}
}
