/*
 * Turns the food category on when its plain tile is tapped, swapping in the highlighted tile and
 * calling the fragment's selectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class FoodCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    FoodCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This is skipped when "5" is already in AppUtils.alCategory, so the category is never
        // selected twice.
        if (fragment.foodView.getId() == R.id.food && !AppUtils.alCategory.contains("5")) {
            fragment.foodActiveView.setVisibility(View.VISIBLE);
            fragment.foodView.setVisibility(View.GONE);
            fragment.selectCategory("5", 5);
        }
    }
}
