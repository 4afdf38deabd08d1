/*
 * Runnable that PinToggleListener posts 2000 ms after a pin. It makes the container and the text
 * visible and sets the pinned_to_your_wall string, and HidePinnedMessage hides them two seconds
 * later.
 */
package com.Fenretra.lock.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenretra.lock.R;

/**
 * Shows a "pinned" message in the toast area
 */
class ShowPinnedMessage implements Runnable {
    final PinToggleListener toggleListener;
    private final TextView messageView;
    private final LinearLayout messageLayout;

    ShowPinnedMessage(PinToggleListener t, TextView textView, LinearLayout messageLayout) {
        this.toggleListener = t;
        this.messageView = textView;
        this.messageLayout = messageLayout;
    }

    public void run() {
        messageView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        messageView.setText(R.string.pinned_to_your_wall);
    }
}
