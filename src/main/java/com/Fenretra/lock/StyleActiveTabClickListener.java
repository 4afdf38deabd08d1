package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Reverts the style tab; acts only if "11" is currently in the shared list.
 */
class StyleActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	StyleActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// The id test reads the fragment's style_active view, not the tapped view; the list check
		// is what stops a repeat.
		if ((fragment.styleActiveTab.getId() == R.id.style_active) && AppConstants.alCategory.contains("11")) {
			fragment.styleTab.setVisibility(View.VISIBLE);
			fragment.styleActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("11", 11);
		}
	}
}
