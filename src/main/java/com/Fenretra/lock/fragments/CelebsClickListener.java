package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Selects category "12" only when it is not selected yet, and swaps the plain view for its active
 * one.
 */
class CelebsClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	CelebsClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's plain view and the set, not v, so a second tap cannot add "12"
		// twice.
		if (fragment.celebsView.getId() == R.id.celebs && !AppUtils.alCategory.contains("12")) {
			fragment.celebsActiveView.setVisibility(View.VISIBLE);
			fragment.celebsView.setVisibility(View.GONE);
			fragment.selectCategory("12", 12);
		}
	}
}
