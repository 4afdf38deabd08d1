/*
 * On the saved-interests screen, selects style category "11": it shows the active style tab, hides
 * the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedStyleSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedStyleSelectListener(MySavedInterestFragment fragment){

        this.owner=fragment;
    }
    @Override
    public void onClick(View view) {
        if ((owner.styleTab.getId() == R.id.style)) {
            // Selecting only when "11" is absent keeps the shared list free of duplicates.
            if(!AppUtils.alCategory.contains("11")) {

                owner.styleActiveTab.setVisibility(View.VISIBLE);
                owner.styleTab.setVisibility(View.GONE);
                owner.selectCategory("11",11);

            }

        }
    }

}
