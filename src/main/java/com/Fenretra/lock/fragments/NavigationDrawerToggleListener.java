/*
 * Drawer toggle bound to NavigationDrawerFragment; when the drawer opens it hides the MainActivity
 * toolbar actions and then lets DrawerToggle handle the event.
 */
package com.Fenretra.lock.fragments;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.Fenretra.lock.MainActivity;
import com.Fenretra.lock.utils.DrawerToggle;

class NavigationDrawerToggleListener extends DrawerToggle {
    final NavigationDrawerFragment owner;

    /**
     * Passes the activity, drawer layout and the open and close content-description string
     * resources straight to DrawerToggle.
     */
    NavigationDrawerToggleListener(final NavigationDrawerFragment navigationDrawerFragment, final Activity activity,
                                   final DrawerLayout drawerLayout,
                                   final int openDrawerContentDescRes,
                                   final int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = navigationDrawerFragment;
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!owner.isAdded()) {
            return;
        }
    }

    /**
     * Toolbar actions are hidden before the base toggle runs; the cast assumes the fragment's
     * activity is a MainActivity.
     */
    @Override
    public void onDrawerOpened(final View drawerView) {
        ((MainActivity) owner.getActivity()).setToolbarActionsVisible(false);
        super.onDrawerOpened(drawerView);
        if (!owner.isAdded()) {
            return;
        }
    }
}
