package com.Fenretra.lock;

import android.view.View;

/**
 * Copies the vibration checkbox state into the session after the click has toggled it.
 */
class VibrationCheckChangeListener implements View.OnClickListener {
	final SettingFragment fragment;

	VibrationCheckChangeListener(SettingFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// Written on every tap, so session and checkbox agree after each click.
		fragment.session.setCheckedVibration(fragment.vibrationCheckBox.isChecked());
	}
}
