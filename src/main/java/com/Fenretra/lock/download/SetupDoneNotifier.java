/*
 * UI-thread step that runs after a setup-type batch saves every file. If the leave-setup
 * preference is set, it finishes setup right away: it marks the database checked, records setup
 * done and logged in, starts the lock screen service, shows the ready message and clears the flag.
 * Otherwise it moves the tutorial activity to its next page.
 */
package com.Fenretra.lock.download;

import android.content.Intent;
import android.util.Log;

import com.Fenretra.lock.ActivityTutorial;
import com.Fenretra.lock.LockScreenService;
import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DebugLogger;

class SetupDoneNotifier implements Runnable {
	final SetupDownloadManager owner;

	SetupDoneNotifier(SetupDownloadManager owner) {
		this.owner = owner;
	}

	public void run() {
		AppPreferences appPreferences = new AppPreferences(this.owner.context);
		Log.e("isSetup Leave value", appPreferences.isLeaveSetup() + "");
		new DebugLogger().log("isSetup Leave value " + appPreferences.isLeaveSetup());
		if (appPreferences.isLeaveSetup()) {
			this.owner.databaseHelper.setChecked(true);
			appPreferences.setSetupDone(true);
			appPreferences.loggedIn(true);
			this.owner.context.startService(new Intent(this.owner.context,	LockScreenService.class));
			AlarmUtils.showMessage(this.owner.context.getString(R.string.text_lt_ready),	this.owner.context);
			appPreferences.setLeaveSetup(false);
		} else if (this.owner.context instanceof ActivityTutorial) {
			((ActivityTutorial) this.owner.context).showNextPage();
		}
	}
}
