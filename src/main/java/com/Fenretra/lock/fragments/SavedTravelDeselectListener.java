/*
 * On the saved-interests screen, deselects travel category "7": it restores the inactive travel
 * tab, hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedTravelDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedTravelDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "7" is not
        // selected.
        if ((owner.travelActiveTab.getId() == R.id.travel_active) && (AppUtils.alCategory.contains("7"))) {

            owner.travelTab.setVisibility(View.VISIBLE);
            owner.travelActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("7", 7);

        }
    }
}
