/*
 * Runnable that UnpinConfirmListener posts at once after a confirmed unpin. It makes the container
 * and the text visible and sets the unpinned_to_your_wall string until HideUnpinnedMessage runs
 * 2000 ms later.
 */
package com.Fenretra.lock.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenretra.lock.R;

/**
 * Shows an "unpinned" message in the toast area
 */
class ShowUnpinnedMessage implements Runnable {
    final UnpinConfirmListener confirmListener;
    private final TextView messageView;
    private final LinearLayout messageLayout;

    ShowUnpinnedMessage(UnpinConfirmListener t, TextView textView, LinearLayout layout) {
        this.confirmListener = t;
        this.messageView = textView;
        this.messageLayout = layout;
    }

    public void run() {
        messageView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        messageView.setText(R.string.unpinned_to_your_wall);
    }
}
