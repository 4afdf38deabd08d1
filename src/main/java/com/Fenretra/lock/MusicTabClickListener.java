/*
 * Selecting the music category: a tap on the plain music tab shows the highlighted tab and passes
 * "9" to applyCategory on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class MusicTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	MusicTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Acts only while "9" is missing from the shared list, the opposite condition to
		// MusicActiveTabClickListener.
		if ((fragment.musicTab.getId() == R.id.music) && !AppConstants.alCategory.contains("9")) {
			fragment.musicActiveTab.setVisibility(View.VISIBLE);
			fragment.musicTab.setVisibility(View.GONE);
			fragment.applyCategory("9", 9);
		}
	}
}
