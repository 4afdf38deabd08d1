/*
 * On the saved-interests screen, selects news category "1": it shows the active news tab, hides
 * the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedNewsSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedNewsSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.newsTab.getId() == R.id.news)) {
            // Selecting only when "1" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("1")) {
                owner.newsActiveTab.setVisibility(View.VISIBLE);
                owner.newsTab.setVisibility(View.GONE);
                owner.selectCategory("1", 1);
            }

        }    }
}
