/*
 * On the saved-interests screen, deselects style category "11": it restores the inactive style
 * tab, hides the active one and calls deselectCategory on the fragment.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class SavedStyleDeselectListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedStyleDeselectListener(MySavedInterestFragment fragment){

        this.owner=fragment;
    }
    @Override
    public void onClick(View view) {
        if ((owner.styleActiveTab.getId() == R.id.style_active)) {
            // Without "11" in the shared list the click is ignored and the tabs stay as they are.
            if (AppUtils.alCategory.contains("11")) {


                owner.styleTab.setVisibility(View.VISIBLE);
                owner.styleActiveTab.setVisibility(View.GONE);
                owner.deselectCategory("11",11);
            }

        }
    }

}
