/*
 * Builds a share chooser for ACTION_SEND that sends the current story's locally stored image
 * together with a text link built from its post id.
 */
package com.Fenretra.lock.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Share image via system share intent
class ShareStoryClickListener implements View.OnClickListener {
    final PinnedStoriesFragment fragment;

    ShareStoryClickListener(PinnedStoriesFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        String locPath = "";
        // The path and id come from savedUrls in lock-screen mode and from savedStories otherwise,
        // both at currentPosition.
        if (fragment.isLockscreen) {
            locPath = fragment.savedUrls.get(fragment.currentPosition).getLocalPath();
        } else {
            locPath = fragment.savedStories.get(fragment.currentPosition).getLocalPath();
        }
        long postId = 0;
        if (fragment.isLockscreen) {
            postId = fragment.savedUrls.get(fragment.currentPosition).getPostId();
        } else {
            postId = fragment.savedStories.get(fragment.currentPosition).getPostId();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse("file://" + locPath);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "FenreTra");
        // The post id is appended to the link's id query parameter; for example, post 42 ends the
        // link with id=42.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\nhttp://share.example/sharestory/?id=" + postId + "\n --Found via Fenretra");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        fragment.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
}
