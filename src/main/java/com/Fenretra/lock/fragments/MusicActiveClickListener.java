package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Deselects category "9" only when it is present in alCategory, and brings the plain view back.
 */
class MusicActiveClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	MusicActiveClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's own active view and the set, not v, so a tap after deselecting
		// changes nothing.
		if (fragment.musicActiveView.getId() == R.id.music_active && AppUtils.alCategory.contains("9")) {
			fragment.musicView.setVisibility(View.VISIBLE);
			fragment.musicActiveView.setVisibility(View.GONE);
			fragment.deselectCategory("9", 9);
		}
	}
}
