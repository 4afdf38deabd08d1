/*
 * Handles a click on the active business chip of MyInterestFragment: when category "3" is in the
 * shared AppUtils.alCategory list, it shows the inactive chip, hides the active one and asks the
 * fragment to deselect "3".
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Class used to remove the business category from the selected categories
 */
class InterestBusinessDeselectListener implements View.OnClickListener {
    final MyInterestFragment owner;

    InterestBusinessDeselectListener(MyInterestFragment mfragment) {
        this.owner = mfragment;
    }
    @Override
    public void onClick(View view) {
        // The contains test means a repeat click after "3" is already gone does nothing.
        if (((owner.businessActiveView.getId() == R.id.business_active)) && (AppUtils.alCategory.contains("3"))) {

            owner.businessView.setVisibility(View.VISIBLE);
            owner.businessActiveView.setVisibility(View.GONE);
            owner.deselectCategory("3", 3);

        }
    }
}
