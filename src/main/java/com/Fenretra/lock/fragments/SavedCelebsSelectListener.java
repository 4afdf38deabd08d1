/*
 * On the saved-interests screen, selects celebs category "12": it shows the active celebs tab,
 * hides the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedCelebsSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedCelebsSelectListener(MySavedInterestFragment fragment){

        this.owner=fragment;
    }
    @Override
    public void onClick(View view) {
        if ((owner.celebsTab.getId() == R.id.celebs)) {
            // Selecting only when "12" is absent keeps the shared list free of duplicates.
            if(!AppUtils.alCategory.contains("12")) {

                owner.celebsActiveTab.setVisibility(View.VISIBLE);
                owner.celebsTab.setVisibility(View.GONE);
                owner.selectCategory("12",12);


            }

        }
    }

}
