/*
 * Turns the health category on when its plain tile is tapped, swapping in the highlighted tile and
 * calling the fragment's selectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class HealthCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    HealthCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This is skipped when "8" is already in AppUtils.alCategory, so the category is never
        // selected twice.
        if (fragment.healthView.getId() == R.id.health && !AppUtils.alCategory.contains("8")) {
            fragment.healthActiveView.setVisibility(View.VISIBLE);
            fragment.healthView.setVisibility(View.GONE);
            fragment.selectCategory("8", 8);
        }
    }
}
