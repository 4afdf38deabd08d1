package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Selects the food category "5" only when absent, so repeated taps never add it twice.
 */
class FoodTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	FoodTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Tests the fragment's own food view rather than the tapped one; the list check stops a
		// second add.
		if ((fragment.foodTab.getId() == R.id.food) && !AppConstants.alCategory.contains("5")) {
			fragment.foodActiveTab.setVisibility(View.VISIBLE);
			fragment.foodTab.setVisibility(View.GONE);
			fragment.applyCategory("5", 5);
		}
	}
}
