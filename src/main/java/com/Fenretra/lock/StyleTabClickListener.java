package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Selects the style category "11" only when absent, so repeated taps never add it twice.
 */
class StyleTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	StyleTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Tests the fragment's own style view rather than the tapped one; the list check stops a
		// second add.
		if ((fragment.styleTab.getId() == R.id.style) && !AppConstants.alCategory.contains("11")) {
			fragment.styleActiveTab.setVisibility(View.VISIBLE);
			fragment.styleTab.setVisibility(View.GONE);
			fragment.applyCategory("11", 11);
		}
	}
}
