/*
 * On the saved-interests screen, deselects art category "4": it swaps the active art tab back to
 * the inactive one and calls the fragment's deselectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedArtDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedArtDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips the swap when "4" is not
        // selected.
        if ((owner.artActiveTab.getId() == R.id.art_active) && (AppUtils.alCategory.contains("4"))) {


            owner.artTab.setVisibility(View.VISIBLE);
            owner.artActiveTab.setVisibility(View.GONE);

            owner.deselectCategory("4", 4);


        }    }
}
