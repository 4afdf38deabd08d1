/*
 * Builds a fresh AlertDialog each time the fragment asks for its dialog; the OK button has no
 * listener of its own, so a tap on it simply closes the dialog.
 */
package com.Fenretra.lock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The settings screen's feedback dialog: a message with an OK button.
 */
public class SettingDialog extends DialogFragment {
	ActivityCallback callback;

	public void setCallback(ActivityCallback callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the hosting activity as the builder's context, so the dialog can only be built
		// while the fragment is attached.
		return new AlertDialog.Builder(getActivity())
				.setMessage("Send us your feedback from FeedBack in the app menu.")
				.setPositiveButton("OK", null)
				.create();
	}
}
