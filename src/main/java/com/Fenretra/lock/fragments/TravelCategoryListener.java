/*
 * Turns the travel category on when its plain tile is tapped, swapping in the highlighted tile and
 * calling the fragment's selectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class TravelCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    TravelCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This is skipped when "7" is already in AppUtils.alCategory, so the category is never
        // selected twice.
        if (fragment.travelView.getId() == R.id.travel && !AppUtils.alCategory.contains("7")) {
            fragment.travelActiveView.setVisibility(View.VISIBLE);
            fragment.travelView.setVisibility(View.GONE);
            fragment.selectCategory("7", 7);
        }
    }
}
