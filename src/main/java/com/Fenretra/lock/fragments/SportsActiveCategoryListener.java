/*
 * Turns the sports category off when its highlighted tile is tapped, showing the plain tile again
 * and calling the fragment's deselectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SportsActiveCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    SportsActiveCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This acts only while "6" is in AppUtils.alCategory, so it never deselects a category
        // that is not selected.
        if (fragment.sportsActiveView.getId() == R.id.sports_active && AppUtils.alCategory.contains("6")) {
            fragment.sportsView.setVisibility(View.VISIBLE);
            fragment.sportsActiveView.setVisibility(View.GONE);
            fragment.deselectCategory("6", 6);
        }
    }
}
