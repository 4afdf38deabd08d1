/*
 * On the saved-interests screen, deselects business category "3": it restores the inactive
 * business tab, hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedBusinessDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedBusinessDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view; nothing happens when "3" is not
        // selected.
        if ((owner.businessActiveTab.getId() == R.id.business_active) && (AppUtils.alCategory.contains("3"))) {

            owner.businessTab.setVisibility(View.VISIBLE);
            owner.businessActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("3", 3);

        }    }
}
