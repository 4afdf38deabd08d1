package com.Fenretra.lock;

import android.content.Intent;
import android.view.View;

import com.Fenretra.lock.db.DatabaseHelper;

/**
 * Starts or stops the lock screen service with the checkbox, and stores the choice.
 */
class LockCheckChangeListener implements View.OnClickListener {
	final SettingFragment fragment;

	LockCheckChangeListener(SettingFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), LockScreenService.class);
		if (fragment.lockCheckBox.isChecked()) {
			fragment.getActivity().startService(intent);
		} else {
			fragment.getActivity().stopService(intent);
		}
		// LockScreenService.onDestroy reads this flag to decide on a restart, so it must match the
		// checkbox.
		new DatabaseHelper(fragment.context).setChecked(fragment.lockCheckBox.isChecked());
	}
}
