/*
 * On the saved-interests screen, selects tech category "2": it shows the active tech tab, hides
 * the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedTechSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedTechSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.techTab.getId() == R.id.tech)) {
            // Selecting only when "2" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("2")) {
                owner.techActiveTab.setVisibility(View.VISIBLE);
                owner.techTab.setVisibility(View.GONE);
                owner.selectCategory("2", 2);
            }

        }    }
}
