/*
 * Negative-button handler for the unpin confirmation built by PinToggleListener. Cancelling
 * deletes nothing, so the story stays pinned.
 */
package com.Fenretra.lock.fragments;

import android.content.DialogInterface;

// Cancels the unpin dialog
class DialogCancelListener implements DialogInterface.OnClickListener {
    final PinToggleListener toggleListener;

    DialogCancelListener(PinToggleListener t) {
        this.toggleListener = t;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
