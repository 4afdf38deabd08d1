package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Deselects category "11" only when it is present in alCategory, and brings the plain view back.
 */
class StyleActiveClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	StyleActiveClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Tests the fragment's own active view and the set, not v, so a tap after deselecting
		// changes nothing.
		if (fragment.styleActiveView.getId() == R.id.style_active && AppUtils.alCategory.contains("11")) {
			fragment.styleView.setVisibility(View.VISIBLE);
			fragment.styleActiveView.setVisibility(View.GONE);
			fragment.deselectCategory("11", 11);
		}
	}
}
