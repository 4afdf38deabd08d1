package com.Fenretra.lock;

import android.content.Intent;
import android.view.View;

/**
 * Hands off to the system screen for setting a new device password.
 */
class TurnOffClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	TurnOffClickListener(SettingFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		fragment.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
	}
}
