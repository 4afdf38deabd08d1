/*
 * Selecting the health category: a tap on the plain health tab shows the highlighted tab and
 * passes "8" to applyCategory on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class HealthTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	HealthTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Acts only while "8" is missing from the shared list, the opposite condition to
		// HealthActiveTabClickListener.
		if ((fragment.healthTab.getId() == R.id.health) && !AppConstants.alCategory.contains("8")) {
			fragment.healthActiveTab.setVisibility(View.VISIBLE);
			fragment.healthTab.setVisibility(View.GONE);
			fragment.applyCategory("8", 8);
		}
	}
}
