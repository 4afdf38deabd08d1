package com.Fenretra.lock;

import android.view.View;

/**
 * Opens the settings dialog from the feedback row.
 */
class FeedbackClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	FeedbackClickListener(SettingFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// The fragment shows the dialog; this listener keeps no state of its own.
		fragment.showDialog();
	}
}
