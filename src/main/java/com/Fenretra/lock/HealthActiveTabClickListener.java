/*
 * Deselecting the health category: a tap on the highlighted health tab shows the plain tab again
 * and passes "8" to applyCategoryChange on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class HealthActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	HealthActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Mirror of HealthTabClickListener, which acts only while "8" is missing from the shared
		// list.
		if ((fragment.healthActiveTab.getId() == R.id.health_active) && AppConstants.alCategory.contains("8")) {
			fragment.healthTab.setVisibility(View.VISIBLE);
			fragment.healthActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("8", 8);
		}
	}
}
