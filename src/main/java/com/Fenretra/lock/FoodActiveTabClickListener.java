package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

/**
 * Reverts the food tab; acts only if "5" is currently in the shared list.
 */
class FoodActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	FoodActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// The id test reads the fragment's food_active view, not the tapped view; the list check
		// is what stops a repeat.
		if ((fragment.foodActiveTab.getId() == R.id.food_active) && AppConstants.alCategory.contains("5")) {
			fragment.foodTab.setVisibility(View.VISIBLE);
			fragment.foodActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("5", 5);
		}
	}
}
