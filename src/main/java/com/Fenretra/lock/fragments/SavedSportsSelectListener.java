/*
 * On the saved-interests screen, selects sports category "6": it shows the active sports tab,
 * hides the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedSportsSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedSportsSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.sportsTab.getId() == R.id.sports)) {
            // Selecting only when "6" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("6")) {
                owner.sportsActiveTab.setVisibility(View.VISIBLE);
                owner.sportsTab.setVisibility(View.GONE);
                owner.selectCategory("6", 6);
            }

        }    }
}
