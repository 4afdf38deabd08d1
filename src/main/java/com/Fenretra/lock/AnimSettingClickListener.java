package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppPreferences;

/**
 * Records that the animation settings screen was seen, then closes it.
 */
class AnimSettingClickListener implements View.OnClickListener {
	final ActivitySettingAnim activity;

	AnimSettingClickListener(ActivitySettingAnim a) {
		this.activity = a;
	}

	public void onClick(View v) {
		// The flag is written before finishing, so the screen counts as seen as soon as it closes.
		new AppPreferences(activity).setAnimSetting(true);
		activity.finish();
	}
}
