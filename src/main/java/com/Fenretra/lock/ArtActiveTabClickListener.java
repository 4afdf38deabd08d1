/*
 * Deselecting the art category: a tap on the highlighted art tab shows the plain tab again and
 * passes "4" to applyCategoryChange on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class ArtActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	ArtActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Mirror of ArtTabClickListener, which acts only while "4" is missing from the shared
		// list.
		if ((fragment.artActiveTab.getId() == R.id.art_active) && AppConstants.alCategory.contains("4")) {
			fragment.artTab.setVisibility(View.VISIBLE);
			fragment.artActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("4", 4);
		}
	}
}
