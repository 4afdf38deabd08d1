/*
 * On the saved-interests screen, deselects news category "1": it restores the inactive news tab,
 * hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedNewsDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedNewsDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "1" is not
        // selected.
        if ((owner.newsActiveTab.getId() == R.id.news_active) && (AppUtils.alCategory.contains("1"))) {

            owner.newsTab.setVisibility(View.VISIBLE);
            owner.newsActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("1", 1);

        }
    }
}
