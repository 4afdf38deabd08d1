/*
 * On the saved-interests screen, selects health category "8": it shows the active health tab,
 * hides the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedHealthSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedHealthSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.healthTab.getId() == R.id.health)) {

            // Selecting only when "8" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("8")) {
                owner.healthActiveTab.setVisibility(View.VISIBLE);
                owner.healthTab.setVisibility(View.GONE);
                owner.selectCategory("8", 8);
            }


        }    }
}
