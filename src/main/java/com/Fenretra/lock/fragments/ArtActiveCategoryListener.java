/*
 * Handles taps on the highlighted art tile. While category "4" is in the shared
 * AppUtils.alCategory list, it brings back the plain tile and has the fragment deselect that
 * category.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class ArtActiveCategoryListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    ArtActiveCategoryListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        if (fragment.artActiveView.getId() == R.id.art_active && AppUtils.alCategory.contains("4")) {
            fragment.artView.setVisibility(View.VISIBLE);
            fragment.artActiveView.setVisibility(View.GONE);
            fragment.deselectCategory("4", 4);
        }
    }
}
