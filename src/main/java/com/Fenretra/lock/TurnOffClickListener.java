/*
 * Sends the user to the system screen for setting a new device password, starting it through the
 * fragment that owns the button.
 */
package com.Fenretra.lock;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

class TurnOffClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	TurnOffClickListener(SettingFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		fragment.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
	}
}
