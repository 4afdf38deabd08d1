/*
 * On back, the settings screen restores the activity's default view and replaces itself in
 * frame_container with a new PinnedStoriesFragment.
 */
package com.Fenretra.lock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.Fenretra.lock.MainActivity;
import com.Fenretra.lock.R;

// Handles back key press
class SettingBackKeyListener implements View.OnKeyListener {
    final SettingFragment fragment;

    SettingBackKeyListener(SettingFragment f) {
        this.fragment = f;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts once for each press (key down) rather than again on release.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            ((MainActivity) fragment.getActivity()).restoreDefaultView();
            Fragment pinnedStoriesFragment = new PinnedStoriesFragment();
            Bundle args = new Bundle();
            // The "lockscreen" argument passes the session's last open state to the new fragment
            // as a boolean.
            args.putBoolean("lockscreen", fragment.session.getLastOpenState());
            pinnedStoriesFragment.setArguments(args);
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.replace(R.id.frame_container, pinnedStoriesFragment);
            // Returning true consumes the back press so nothing else handles it. Key-up events and
            // other keys fall through to return false.
            ft.commit();
            return true;
        }
        return false;
    }
}
