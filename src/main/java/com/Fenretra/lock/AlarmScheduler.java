/*
 * Schedules the next sync entirely from the constructor. It computes the next alarm time, logs it
 * and stores it in the database, then arms a wake-up alarm that broadcasts to PostUpdateReceiver
 * at that time. It also starts SyncIntentService right away with a background extra of 2.
 */
package com.Fenretra.lock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DebugLogger;

import java.util.Calendar;

public class AlarmScheduler {
	public AlarmScheduler(Context ctx) {
		long alarmTime = AlarmUtils.nextAlarmTime(false, 0);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(alarmTime);
		new DebugLogger().log("Sync CalledNext Sync : " + cal.getTime());
		new DatabaseHelper(ctx).setAlarmTime(alarmTime);
		Intent intent = new Intent(ctx, PostUpdateReceiver.class);
		((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).set(
				AlarmManager.RTC_WAKEUP, alarmTime, PendingIntent.getBroadcast(
						ctx, 3635636, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		Intent syncIntent = new Intent(ctx,SyncIntentService.class);
		syncIntent.putExtra("background", 2);
		ctx.startService(syncIntent);
	}
}
