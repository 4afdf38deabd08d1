/*
 * Handles a click on the plain tech tab: when category "2" is not chosen yet, it shows the active
 * tab in its place and passes "2" to applyCategory.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class TechTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	TechTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		if ((fragment.techTab.getId() == R.id.tech) && !AppConstants.alCategory.contains("2")) {
			fragment.techActiveTab.setVisibility(View.VISIBLE);
			fragment.techTab.setVisibility(View.GONE);
			fragment.applyCategory("2", 2);
		}
	}
}
