/*
 * Receiver that starts LockScreenService when the lock setting is checked and the service is not
 * among the running services, then schedules itself to run again in 90 seconds. The fixed request
 * code 0 and the same intent make each new alarm replace the pending one, so the check repeats on
 * one rolling alarm.
 */
package com.Fenretra.lock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Fenretra.lock.db.DatabaseHelper;

public class LockScreenAlarmBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (!isServiceRunning(LockScreenService.class, context) && new DatabaseHelper(context).isChecked()) {

			Intent service = new Intent(context, LockScreenService.class);

			context.startService(service);
			Log.e("in alarm broad cast", "false");
		} else {
			Log.e("in alarm broad cast", "true");

		}

		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, LockScreenAlarmBroadcast.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
		// 90 * 1000 ms is 90 s, counted from this receipt rather than from the previous alarm.
		long time = System.currentTimeMillis() + (90 * 1000);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	private boolean isServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares full class names against every running service; Integer.MAX_VALUE requests the
		// whole list.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
