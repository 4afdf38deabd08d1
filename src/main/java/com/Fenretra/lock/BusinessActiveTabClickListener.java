/*
 * Deselecting the business category: a tap on the highlighted business tab shows the plain tab
 * again and passes "3" to applyCategoryChange on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class BusinessActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	BusinessActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Mirror of BusinessTabClickListener, which acts only while "3" is missing from the shared
		// list.
		if ((fragment.businessActiveTab.getId() == R.id.business_active) && AppConstants.alCategory.contains("3")) {
			fragment.businessTab.setVisibility(View.VISIBLE);
			fragment.businessActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("3", 3);
		}
	}
}
