package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Selects category "11" only when it is not selected yet, and swaps the plain view for its active
 * one.
 */
class StyleClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	StyleClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's plain view and the set, not v, so a second tap cannot add "11"
		// twice.
		if (fragment.styleView.getId() == R.id.style && !AppUtils.alCategory.contains("11")) {
			fragment.styleActiveView.setVisibility(View.VISIBLE);
			fragment.styleView.setVisibility(View.GONE);
			fragment.selectCategory("11", 11);
		}
	}
}
