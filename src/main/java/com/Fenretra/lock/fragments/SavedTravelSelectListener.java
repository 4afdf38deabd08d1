/*
 * On the saved-interests screen, selects travel category "7": it shows the active travel tab,
 * hides the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedTravelSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedTravelSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.travelTab.getId() == R.id.travel)) {
            // Selecting only when "7" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("7")) {
                owner.travelActiveTab.setVisibility(View.VISIBLE);
                owner.travelTab.setVisibility(View.GONE);
                owner.selectCategory("7", 7);
            }

        }    }
}
