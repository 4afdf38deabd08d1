package com.Fenretra.lock.dataccess;

import android.content.Context;

/**
 * The older screens' name for AppPreferences: the same preferences file under another name.
 */
public class UserSession extends AppPreferences {

	/**
	 * Adds nothing to AppPreferences; both names reach the same stored values.
	 */
	public UserSession(Context context) {
		super(context);
	}
}
