/*
 * Registers the device with Google Cloud Messaging on a background thread and stores the
 * registration id in DeviceInfo. It creates the splash activity's shared client first if it is
 * still null. It returns an empty string on success, or an error message after an IOException.
 */
package com.Fenretra.lock;

import android.os.AsyncTask;
import android.util.Log;

import com.Fenretra.lock.utils.DeviceInfo;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class SplashGcmTask extends AsyncTask {
	final SplashActivity activity;

	SplashGcmTask(SplashActivity pActivity) {
		activity = pActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String msg = "";
		try {
			if (activity.gcm == null) {
				activity.gcm = GoogleCloudMessaging
						.getInstance(activity.context);
			}
			DeviceInfo.registrationId = activity.gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {
			msg = "Error :" + ex.getMessage();
			Log.e("msg", msg);
		}
		return msg;

	}
}
