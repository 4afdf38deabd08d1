package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Deselects category "1" only when it is present in alCategory, and brings the plain view back.
 */
class NewsActiveClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	NewsActiveClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's own active view and the set, not v, so a tap after deselecting
		// changes nothing.
		if (fragment.newsActiveView.getId() == R.id.news_active && AppUtils.alCategory.contains("1")) {
			fragment.newsView.setVisibility(View.VISIBLE);
			fragment.newsActiveView.setVisibility(View.GONE);
			fragment.deselectCategory("1", 1);
		}
	}
}
