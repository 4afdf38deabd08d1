package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Selects category "10" only when it is not selected yet, and swaps the plain view for its active
 * one.
 */
class TvClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TvClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Once "10" is in alCategory a tap does nothing here, so a repeat tap cannot select it
		// twice.
		if (fragment.tvView.getId() == R.id.tv && !AppUtils.alCategory.contains("10")) {
			fragment.tvActiveView.setVisibility(View.VISIBLE);
			fragment.tvView.setVisibility(View.GONE);
			fragment.selectCategory("10", 10);
		}
	}
}
