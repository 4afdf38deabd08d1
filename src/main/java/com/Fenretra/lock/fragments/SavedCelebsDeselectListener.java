/*
 * On the saved-interests screen, deselects celebs category "12": it restores the inactive celebs
 * tab, hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedCelebsDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedCelebsDeselectListener(MySavedInterestFragment fragment){

        this.owner=fragment;
    }
    @Override
    public void onClick(View view) {
        if ((owner.celebsActiveTab.getId() == R.id.celebs_active)) {
            // Without "12" in the shared list the click is ignored, so the tabs stay as they are.
            if (AppUtils.alCategory.contains("12")) {


                owner.celebsTab.setVisibility(View.VISIBLE);
                owner.celebsActiveTab.setVisibility(View.GONE);

                owner.deselectCategory("12",12);


            }

        }
    }

}
