/*
 * On the saved-interests screen, selects art category "4": it shows the active art tab, hides the
 * inactive one and calls the fragment's selectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedArtSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedArtSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.artTab.getId() == R.id.art)) {
            // Adding only when "4" is absent keeps repeated clicks from adding duplicates.
            if (!AppUtils.alCategory.contains("4")) {
                owner.artActiveTab.setVisibility(View.VISIBLE);
                owner.artTab.setVisibility(View.GONE);
                owner.selectCategory("4", 4);
            }

        }
    }
}
