/*
 * Handles a click on the plain TV tab: when category "10" is not chosen yet, it shows the active
 * tab in its place and passes "10" to applyCategory.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class TvTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TvTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		if ((fragment.tvTab.getId() == R.id.tv) && !AppConstants.alCategory.contains("10")) {
			fragment.tvActiveTab.setVisibility(View.VISIBLE);
			fragment.tvTab.setVisibility(View.GONE);
			fragment.applyCategory("10", 10);
		}
	}
}
