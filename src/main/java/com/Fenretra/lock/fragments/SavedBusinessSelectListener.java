/*
 * On the saved-interests screen, selects business category "3": it shows the active business tab,
 * hides the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedBusinessSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedBusinessSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.businessTab.getId() == R.id.business)) {
            // Selecting only when "3" is absent means a repeat click cannot add it twice.
            if (!AppUtils.alCategory.contains("3")) {
                owner.businessActiveTab.setVisibility(View.VISIBLE);
                owner.businessTab.setVisibility(View.GONE);
                owner.selectCategory("3", 3);
            }

        }    }
}
