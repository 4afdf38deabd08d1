/*
 * Close-button handler that TermsClickListener attaches to its terms dialog. A click dismisses
 * exactly the Dialog instance given to the constructor.
 */
package com.Fenretra.lock.fragments;

import android.app.Dialog;
import android.view.View;

// Dismisses the terms dialog
class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    final TermsClickListener termsListener;

    DismissDialogListener(TermsClickListener t, Dialog dialog) {
        this.termsListener = t;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
