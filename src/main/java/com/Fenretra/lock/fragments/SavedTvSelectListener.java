/*
 * On the saved-interests screen, selects TV category "10": it shows the active TV tab, hides the
 * inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedTvSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedTvSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.tvTab.getId() == R.id.tv)) {
            // Selecting only when "10" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("10")) {
                owner.tvActiveTab.setVisibility(View.VISIBLE);
                owner.tvTab.setVisibility(View.GONE);
                owner.selectCategory("10", 10);
            }

        }    }
}
