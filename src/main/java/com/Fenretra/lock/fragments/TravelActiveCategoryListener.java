/*
 * Turns the travel category off when its highlighted tile is tapped, showing the plain tile again
 * and calling the fragment's deselectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class TravelActiveCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    TravelActiveCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This acts only while "7" is in AppUtils.alCategory, so it never deselects a category
        // that is not selected.
        if (fragment.travelActiveView.getId() == R.id.travel_active && AppUtils.alCategory.contains("7")) {
            fragment.travelView.setVisibility(View.VISIBLE);
            fragment.travelActiveView.setVisibility(View.GONE);
            fragment.deselectCategory("7", 7);
        }
    }
}
