/*
 * On the saved-interests screen, deselects sports category "6": it restores the inactive sports
 * tab, hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedSportsDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedSportsDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "6" is not
        // selected.
        if ((owner.sportsActiveTab.getId() == R.id.sports_active) && (AppUtils.alCategory.contains("6"))) {

            owner.sportsTab.setVisibility(View.VISIBLE);
            owner.sportsActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("6", 6);

        }
    }
}
