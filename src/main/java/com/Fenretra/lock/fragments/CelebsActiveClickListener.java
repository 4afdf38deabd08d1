package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Deselects category "12" only when it is present in alCategory, and brings the plain view back.
 */
class CelebsActiveClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	CelebsActiveClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's own active view and the set, not v, so a tap after deselecting
		// changes nothing.
		if (fragment.celebsActiveView.getId() == R.id.celebs_active && AppUtils.alCategory.contains("12")) {
			fragment.celebsView.setVisibility(View.VISIBLE);
			fragment.celebsActiveView.setVisibility(View.GONE);
			fragment.deselectCategory("12", 12);
		}
	}
}
