package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Selects category "1" only when it is not selected yet, and swaps the plain view for its active
 * one.
 */
class NewsClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	NewsClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's plain view and the set, not v, so a second tap cannot add "1"
		// twice.
		if (fragment.newsView.getId() == R.id.news && !AppUtils.alCategory.contains("1")) {
			fragment.newsActiveView.setVisibility(View.VISIBLE);
			fragment.newsView.setVisibility(View.GONE);
			fragment.selectCategory("1", 1);
		}
	}
}
