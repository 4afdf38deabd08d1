/*
 * Turns the health category off when its highlighted tile is tapped, showing the plain tile again
 * and calling the fragment's deselectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class HealthActiveCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    HealthActiveCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This acts only while "8" is in AppUtils.alCategory, so it never deselects a category
        // that is not selected.
        if (fragment.healthActiveView.getId() == R.id.health_active && AppUtils.alCategory.contains("8")) {
            fragment.healthView.setVisibility(View.VISIBLE);
            fragment.healthActiveView.setVisibility(View.GONE);
            fragment.deselectCategory("8", 8);
        }
    }
}
