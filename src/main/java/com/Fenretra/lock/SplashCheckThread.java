/*
 * Runs behind the splash screen, waiting about half a second and then choosing the next screen.
 * For a logged-in user it first removes deleted posts and applies the helper's _id column change
 * when isColumnNameWithUnderscore reports true. It then opens MainActivity if saved categories
 * exist. Otherwise, and also for a user who is not logged in, it stores the device's ANDROID_ID in
 * preferences and opens ActivityTutorial. The splash activity finishes on every path.
 */
package com.Fenretra.lock;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.Fenretra.lock.db.DatabaseHelper;

class SplashCheckThread extends Thread {
	final SplashActivity activity;

	SplashCheckThread(SplashActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void run() {
		
		// wait half a second to look at splash screen
		try {
			// Five 100 ms sleeps make up the 500 ms wait; an interrupt cuts it short, and the
			// finally block still routes onward.
			int cnt = 0;
			while (cnt < 500) {
				sleep(100);
				cnt += 100;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {

			if (activity.appPreferences.isLoggedIn()) {
				// DB HELPER OBJECT
				DatabaseHelper databaseHelper = new DatabaseHelper(
						activity.context);

				
				databaseHelper.removeAllDeletedPost();
				boolean hasUnderscoreId = databaseHelper
						.isColumnNameWithUnderscore();

				if (hasUnderscoreId) {
					databaseHelper.alterColumnNameUnderscoreIdToId();
					Log.e("is column name is _id", "" + hasUnderscoreId);
				}
				Log.e("SavedCat",""+activity.appPreferences.getSavedCategory().size());
				if (activity.appPreferences.getSavedCategory().size() > 0) {
					Intent mainIntent = new Intent(activity,
							MainActivity.class);
					// CLEAR_TOP closes any activities above an existing MainActivity instead of
					// stacking another one.
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(mainIntent);
					activity.finish();
				} else {
					
					activity.deviceId = Settings.Secure
							.getString(activity
									.getApplicationContext()
									.getContentResolver(),
									Settings.Secure.ANDROID_ID);
					Log.i("device id", "" + activity.deviceId);
					activity.appPreferences.deviceId(activity.deviceId);
					Intent tutorialIntent = new Intent(activity,
							ActivityTutorial.class);

					activity.startActivity(tutorialIntent);

					// close this activity
					activity.finish();

				}
			} else {

				activity.deviceId = Settings.Secure.getString(
						activity.getApplicationContext()
								.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				Log.i("device id", "" + activity.deviceId);
				activity.appPreferences.deviceId(activity.deviceId);
				Intent tutorialIntent = new Intent(activity,
						ActivityTutorial.class);

				activity.startActivity(tutorialIntent);

				// close this activity
				activity.finish();

			}

		}
	}
}
