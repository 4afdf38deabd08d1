/*
 * Forwards item clicks in the navigation drawer list to NavigationDrawerFragment.selectItem.
 */
package com.Fenretra.lock.fragments;

import android.view.View;
import android.widget.AdapterView;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment owner;

    NavigationItemClickListener(final NavigationDrawerFragment navigationDrawerFragment) {

        this.owner = navigationDrawerFragment;
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // Only the adapter position is used; the row view and the row id are ignored.
        owner.selectItem(position);
    }
}
