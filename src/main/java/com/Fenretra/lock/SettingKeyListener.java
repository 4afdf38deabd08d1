package com.Fenretra.lock;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles back on the settings screen by removing it from its activity.
 */
class SettingKeyListener implements View.OnKeyListener {
	final SettingFragment fragment;

	SettingKeyListener(SettingFragment f) {
		this.fragment = f;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts once for each press, on key down, rather than again on release.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
			// true consumes the key, so the activity does not also handle this back press.
			return true;
		}
		// Other keys, and back on release, are passed on.
		return false;
	}
}
