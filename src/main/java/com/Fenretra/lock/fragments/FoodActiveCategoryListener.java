/*
 * Turns the food category off when its highlighted tile is tapped, showing the plain tile again
 * and calling the fragment's deselectCategory.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class FoodActiveCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    FoodActiveCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // This acts only while "5" is in AppUtils.alCategory, so it never deselects a category
        // that is not selected.
        if (fragment.foodActiveView.getId() == R.id.food_active && AppUtils.alCategory.contains("5")) {
            fragment.foodView.setVisibility(View.VISIBLE);
            fragment.foodActiveView.setVisibility(View.GONE);
            fragment.deselectCategory("5", 5);
        }
    }
}
