package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Deselects category "10" only when it is present in alCategory, and brings the plain view back.
 */
class TvActiveClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TvActiveClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's own active view and the set, not v, so a tap after deselecting
		// changes nothing.
		if (fragment.tvActiveView.getId() == R.id.tv_active && AppUtils.alCategory.contains("10")) {
			fragment.tvView.setVisibility(View.VISIBLE);
			fragment.tvActiveView.setVisibility(View.GONE);
			fragment.deselectCategory("10", 10);
		}
	}
}
