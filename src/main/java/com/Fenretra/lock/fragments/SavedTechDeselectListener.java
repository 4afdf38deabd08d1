/*
 * On the saved-interests screen, deselects tech category "2": it restores the inactive tech tab,
 * hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedTechDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedTechDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "2" is not
        // selected.
        if ((owner.techActiveTab.getId() == R.id.tech_active) && (AppUtils.alCategory.contains("2"))) {

            owner.techTab.setVisibility(View.VISIBLE);
            owner.techActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("2", 2);

        }    }
}
