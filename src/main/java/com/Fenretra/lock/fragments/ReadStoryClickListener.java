/*
 * Passes the current story's read URL to BrowserCustom through the static AppUtils.readStoryUrl
 * field rather than an Intent extra, so the field must be set before the activity starts.
 */
package com.Fenretra.lock.fragments;

import android.content.Intent;
import android.view.View;

import com.Fenretra.lock.BrowserCustom;
import com.Fenretra.lock.dataccess.AppUtils;

// Opens the story in the browser
class ReadStoryClickListener implements View.OnClickListener {
    final PinnedStoriesFragment fragment;

    ReadStoryClickListener(PinnedStoriesFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // The URL comes from savedUrls in lock-screen mode and from savedStories otherwise, both
        // at currentPosition.
        if (fragment.isLockscreen) {
            AppUtils.readStoryUrl = fragment.savedUrls.get(fragment.currentPosition).getReadUrl();
        } else {
            AppUtils.readStoryUrl = fragment.savedStories.get(fragment.currentPosition).getReadUrl();
        }
        Intent intent = new Intent(fragment.getActivity(), BrowserCustom.class);
        fragment.startActivity(intent);
    }
}
