/*
 * Handles taps on the plain art tile. Only while "4" is absent from AppUtils.alCategory does it
 * show the highlighted tile instead and have the fragment select the category.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class ArtCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    ArtCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        if (fragment.artView.getId() == R.id.art && !AppUtils.alCategory.contains("4")) {
            fragment.artActiveView.setVisibility(View.VISIBLE);
            fragment.artView.setVisibility(View.GONE);
            fragment.selectCategory("4", 4);
        }
    }
}
