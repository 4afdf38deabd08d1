/*
 * On the saved-interests screen, selects music category "9": it shows the active music tab, hides
 * the inactive one and calls selectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedMusicSelectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedMusicSelectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((owner.musicTab.getId() == R.id.music)) {
            // Selecting only when "9" is absent means repeated clicks cannot add it twice.
            if (!AppUtils.alCategory.contains("9")) {
                owner.musicActiveTab.setVisibility(View.VISIBLE);
                owner.musicTab.setVisibility(View.GONE);
                owner.selectCategory("9", 9);
            }

        }    }
}
