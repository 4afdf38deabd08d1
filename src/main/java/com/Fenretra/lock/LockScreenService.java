package com.Fenretra.lock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.Fenretra.lock.db.DatabaseHelper;

/**
 * Keeps the lock screen armed: while it runs, LockScreenReceiver gets the screen off, screen on and
 * unlock events. It is sticky, arms the 90 s LockScreenAlarmBroadcast watchdog, and when destroyed
 * with the lock on asks LockScreenReceiver to start it again.
 */
public class LockScreenService extends Service {
	private LockScreenReceiver lockScreenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound: null refuses any bind request.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// SCREEN_OFF and SCREEN_ON reach only receivers registered at run time.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		lockScreenReceiver = new LockScreenReceiver();
		registerReceiver(lockScreenReceiver, filter);

		// First watchdog alarm, with the request code and flags LockScreenAlarmBroadcast uses to
		// re-arm itself, so this one is replaced rather than added to.
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(this, LockScreenAlarmBroadcast.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		// RTC_WAKEUP fires even while the device sleeps, at now plus 90 * 1000 = 90000 ms.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (90 * 1000), pendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it; the intent may
		// then be null, and it is not read here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistered first, pairing the registerReceiver in onCreate, so the receiver does not
		// outlive the service.
		unregisterReceiver(lockScreenReceiver);
		// Like the watchdog, asks for a restart only while the lock option is checked, so turning
		// the lock off in the settings keeps it off.
		if (new DatabaseHelper(this).isChecked()) {
			sendBroadcast(new Intent("YouWillNeverKillMe").setPackage(getPackageName()));
		}
		super.onDestroy();
	}
}
