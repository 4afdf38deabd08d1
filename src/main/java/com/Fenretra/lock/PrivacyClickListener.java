package com.Fenretra.lock;

/**
 * Shows the terms page too, since the app has no separate privacy page.
 */
class PrivacyClickListener extends TermsClickListener {
	PrivacyClickListener(SettingFragment f) {
		// No overrides: clicks behave exactly as TermsClickListener's, for the same fragment.
		super(f);
	}
}
