/*
 * On the saved-interests screen, deselects TV category "10": it restores the inactive TV tab,
 * hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedTvDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedTvDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "10" is not
        // selected.
        if ((owner.tvActiveTab.getId() == R.id.tv_active) && (AppUtils.alCategory.contains("10"))) {

            owner.tvTab.setVisibility(View.VISIBLE);
            owner.tvActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("10", 10);

        }
    }
}
