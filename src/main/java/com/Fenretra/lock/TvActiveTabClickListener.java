/*
 * Handles a click on the active TV tab: while category "10" is in alCategory, it shows the plain
 * tab again, hides the active one and passes "10" to applyCategoryChange.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class TvActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TvActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		if ((fragment.tvActiveTab.getId() == R.id.tv_active) && AppConstants.alCategory.contains("10")) {
			fragment.tvTab.setVisibility(View.VISIBLE);
			fragment.tvActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("10", 10);
		}
	}
}
