/*
 * Forwards the save-story tap to the hosting activity. That activity must be a MainActivity, or
 * the cast throws ClassCastException.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.MainActivity;

// Save story button
class SaveStoryClickListener implements View.OnClickListener {
    final SaveStoryFragment fragment;

    SaveStoryClickListener(SaveStoryFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).onSaveStoryRequested(true);
    }
}
