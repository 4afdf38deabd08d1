package com.Fenretra.lock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.utils.DeviceInfo;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Launcher screen: shows the logo, registers for GCM when no id is held yet, and leaves the
 * routing to SplashCheckThread, which finishes this screen.
 */
public class SplashActivity extends Activity
{
	AppPreferences appPreferences;
	Context context;
	String deviceId;
	GoogleCloudMessaging gcm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		appPreferences = new AppPreferences(context);

		// Only an empty id starts registration, so an id held from before is reused.
		if (DeviceInfo.registrationId.equals(""))
		{
			new SplashGcmTask(this).execute(null, null, null);
		}
		// Started whether or not registration runs; this method makes neither wait for the other.
		new SplashCheckThread(this).start();
	}
}
