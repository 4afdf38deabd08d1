/*
 * Turns the sports category on when its plain tile is tapped, swapping in the highlighted tile and
 * calling the fragment's selectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SportsCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    SportsCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This is skipped when "6" is already in AppUtils.alCategory, so the category is never
        // selected twice.
        if (fragment.sportsView.getId() == R.id.sports && !AppUtils.alCategory.contains("6")) {
            fragment.sportsActiveView.setVisibility(View.VISIBLE);
            fragment.sportsView.setVisibility(View.GONE);
            fragment.selectCategory("6", 6);
        }
    }
}
