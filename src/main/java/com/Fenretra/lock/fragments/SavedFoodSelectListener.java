/*
 * On the saved-interests screen, selects food category "5": it shows the active food tab, hides
 * the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedFoodSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedFoodSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.foodTab.getId() == R.id.food)) {
            // Selecting only when "5" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("5")) {
                owner.foodActiveTab.setVisibility(View.VISIBLE);
                owner.foodTab.setVisibility(View.GONE);
                owner.selectCategory("5", 5);
            }

        }    }
}
