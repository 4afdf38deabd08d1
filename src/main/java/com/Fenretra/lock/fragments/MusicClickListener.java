package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Selects category "9" only when it is not selected yet, and swaps the plain view for its active
 * one.
 */
class MusicClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	MusicClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's plain view and the set, not v, so a second tap cannot add "9"
		// twice.
		if (fragment.musicView.getId() == R.id.music && !AppUtils.alCategory.contains("9")) {
			fragment.musicActiveView.setVisibility(View.VISIBLE);
			fragment.musicView.setVisibility(View.GONE);
			fragment.selectCategory("9", 9);
		}
	}
}
