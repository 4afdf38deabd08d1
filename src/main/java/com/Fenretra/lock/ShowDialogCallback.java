package com.Fenretra.lock;

/**
 * Holds the settings fragment for the settings dialog; the interface has no methods.
 */
class ShowDialogCallback implements ActivityCallback {
	/**
	 * Kept for as long as the dialog holds this callback.
	 */
	final SettingFragment fragment;

	ShowDialogCallback(SettingFragment f) {
		this.fragment = f;
	}
}
