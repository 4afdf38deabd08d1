/*
 * Deselecting the music category: a tap on the highlighted music tab shows the plain tab again and
 * passes "9" to applyCategoryChange on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class MusicActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	MusicActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Mirror of MusicTabClickListener, which acts only while "9" is missing from the shared
		// list.
		if ((fragment.musicActiveTab.getId() == R.id.music_active) && AppConstants.alCategory.contains("9")) {
			fragment.musicTab.setVisibility(View.VISIBLE);
			fragment.musicActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("9", 9);
		}
	}
}
