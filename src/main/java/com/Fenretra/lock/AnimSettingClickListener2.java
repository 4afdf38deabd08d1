package com.Fenretra.lock;

import android.content.Context;
import android.view.View;

/**
 * Stores "Anim2" as seen, so the settings screen stops reopening this one, then closes it.
 */
class AnimSettingClickListener2 implements View.OnClickListener {
	final ActivitySettingAnim2 activity;

	AnimSettingClickListener2(ActivitySettingAnim2 a) {
		this.activity = a;
	}

	public void onClick(View v) {
		// SettingFragment opens ActivitySettingAnim2 while "Anim2" is "2", its default.
		activity.getSharedPreferences("ANIM", Context.MODE_PRIVATE).edit().putString("Anim2", "1").commit();
		// commit() has already written "Anim2" synchronously, so SettingFragment reads "1" once
		// this screen is gone.
		activity.finish();
	}
}
