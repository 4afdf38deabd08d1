/*
 * On the saved-interests screen, deselects music category "9": it restores the inactive music tab,
 * hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedMusicDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedMusicDeselectListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tests the fragment's tab field, not the clicked view, and skips when "9" is not
        // selected.
        if ((owner.musicActiveTab.getId() == R.id.music_active) && (AppUtils.alCategory.contains("9"))) {

            owner.musicTab.setVisibility(View.VISIBLE);
            owner.musicActiveTab.setVisibility(View.GONE);
            owner.deselectCategory("9", 9);

        }
    }
}
