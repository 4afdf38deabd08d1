/*
 * Runnable that PinToggleListener posts with a 4000 ms delay, two seconds after ShowPinnedMessage,
 * to hide the message text and its container again.
 */
package com.Fenretra.lock.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hides the "pinned" toast message
 */
class HidePinnedMessage implements Runnable {
    final PinToggleListener toggleListener;
    private final TextView messageView;
    private final LinearLayout messageLayout;

    HidePinnedMessage(PinToggleListener t, TextView textView, LinearLayout messageLayout) {
        this.toggleListener = t;
        this.messageView = textView;
        this.messageLayout = messageLayout;
    }

    public void run() {
        // INVISIBLE keeps the views' space in the layout, unlike GONE, so nearby views do not
        // shift.
        messageView.setVisibility(View.INVISIBLE);
        messageLayout.setVisibility(View.INVISIBLE);
    }
}
