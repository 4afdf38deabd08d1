/*
 * On the saved-interests screen, deselects health category "8": it restores the inactive health
 * tab, hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedHealthDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedHealthDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "8" is not
        // selected.
        if ((owner.healthActiveTab.getId() == R.id.health_active) && (AppUtils.alCategory.contains("8"))) {

            owner.healthTab.setVisibility(View.VISIBLE);
            owner.healthActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("8", 8);

        }
    }
}
