/*
 * Registers the device with Google Cloud Messaging on a background thread, using a client obtained
 * from the tutorial activity, and stores the id in DeviceInfo. It returns an empty string, or an
 * error message after an IOException.
 */
package com.Fenretra.lock;

import android.os.AsyncTask;
import android.util.Log;

import com.Fenretra.lock.utils.DeviceInfo;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class TutorialGcmTask extends AsyncTask {
	final ActivityTutorial activity;

	TutorialGcmTask(ActivityTutorial pActivity) {
		activity = pActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String msg = "";
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging
					.getInstance(activity);

			DeviceInfo.registrationId = gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {
			msg = "Error :" + ex.getMessage();
			Log.e("msg", msg);
		}
		return msg;
	}
}
