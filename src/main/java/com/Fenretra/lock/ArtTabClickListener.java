/*
 * Selecting the art category: a tap on the plain art tab shows the highlighted tab and passes "4"
 * to applyCategory on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class ArtTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	ArtTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Acts only while "4" is missing from the shared list, the opposite condition to
		// ArtActiveTabClickListener.
		if ((fragment.artTab.getId() == R.id.art) && !AppConstants.alCategory.contains("4")) {
			fragment.artActiveTab.setVisibility(View.VISIBLE);
			fragment.artTab.setVisibility(View.GONE);
			fragment.applyCategory("4", 4);
		}
	}
}
