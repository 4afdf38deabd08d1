/*
 * A tap on the bound view closes the Dialog passed to the constructor, which also receives a
 * TermsClickListener; the click does nothing else.
 */
package com.Fenretra.lock;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the terms dialog.
 */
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
