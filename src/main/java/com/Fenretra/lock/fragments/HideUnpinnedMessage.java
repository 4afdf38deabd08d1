/*
 * Runnable that UnpinConfirmListener posts 2000 ms after ShowUnpinnedMessage, which is posted at
 * once, to hide the message text and its container.
 */
package com.Fenretra.lock.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hides the "unpinned" toast message
 */
class HideUnpinnedMessage implements Runnable {
    final UnpinConfirmListener confirmListener;
    private final TextView messageView;
    private final LinearLayout messageLayout;

    HideUnpinnedMessage(UnpinConfirmListener t, TextView textView, LinearLayout layout) {
        this.confirmListener = t;
        this.messageView = textView;
        this.messageLayout = layout;
    }

    public void run() {
        // INVISIBLE keeps the views' space in the layout, unlike GONE, so nearby views do not
        // shift.
        messageView.setVisibility(View.INVISIBLE);
        messageLayout.setVisibility(View.INVISIBLE);
    }
}
