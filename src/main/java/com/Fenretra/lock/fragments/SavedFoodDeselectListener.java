/*
 * On the saved-interests screen, deselects food category "5": it restores the inactive food tab,
 * hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedFoodDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedFoodDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "5" is not
        // selected.
        if ((owner.foodActiveTab.getId() == R.id.food_active) && (AppUtils.alCategory.contains("5"))) {

            owner.foodTab.setVisibility(View.VISIBLE);
            owner.foodActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("5", 5);

        }
    }
}
