package com.Fenretra.lock.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.Fenretra.lock.ActivityTutorial;
import com.Fenretra.lock.R;
import com.Fenretra.lock.SplashActivity;
import com.Fenretra.lock.UserSessionReceiver;
import com.Fenretra.lock.dataccess.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times and alarms for the session upload and the post sync, and the app's one status
 * notification (id 100).
 */
public class AlarmUtils {
	/** Time between two regular session uploads. */
	public static final long SESSION_UPLOAD_INTERVAL = 24 * 60 * 60 * 1000L;
	/** Time between two regular post syncs. */
	public static final long SYNC_INTERVAL = 3 * 60 * 60 * 1000L;
	/** Time before a failed post sync is tried again, as PostDownloadManager does. */
	public static final long SYNC_RETRY_INTERVAL = 10 * 60 * 1000L;
	/** Request code of the session upload alarm; the post sync alarm uses 3635636. */
	private static final int SESSION_ALARM_REQUEST_CODE = 4242;
	/** Id of the status notification, which ActivityTutorial and LockActivity cancel. */
	public static final int NOTIFICATION_ID = 100;

	/**
	 * Formats a time so that later times sort after earlier ones as text.
	 */
	public static String formatTime(long time) {
		// The fields are fixed width, largest first, with 24-hour hours, so text order is time
		// order. Locale.US keeps the digits ASCII whatever the device language. A new formatter is
		// built on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	/**
	 * Arms the session upload alarm (UserSessionReceiver) for the given time, replacing any earlier
	 * one, and records that it is set.
	 */
	public static void setAlarm(Context context, long time) {
		Intent intent = new Intent(context, UserSessionReceiver.class);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling
		// again moves the alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SESSION_ALARM_REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		// The flag is written after arming, and nothing in this class clears it.
		new AppPreferences(context).setAlarmSet(true);
	}

	/**
	 * Time of the next regular session upload.
	 */
	public static long getAlarmTime() {
		// Counted from now, not from the last upload, so each reschedule pushes the next upload a
		// full day out.
		return System.currentTimeMillis() + SESSION_UPLOAD_INTERVAL;
	}

	/**
	 * Time of the next post sync: a retry comes after the short retry interval, otherwise after
	 * the regular interval; delayMinutes are added on top.
	 */
	public static long nextAlarmTime(boolean retry, int delayMinutes) {
		long interval = retry ? SYNC_RETRY_INTERVAL : SYNC_INTERVAL;
		// For example, a retry with delayMinutes 5 gives now + 10 min + 5 min; no retry with 0
		// gives now + 3 h. Multiplying by 1000L keeps the product in long.
		return System.currentTimeMillis() + interval + delayMinutes * 60 * 1000L;
	}

	/**
	 * Shows a failure with a tap to retry. Tapping opens the interest page again while signup is
	 * done and setup is not; otherwise it opens the app from the splash screen.
	 */
	public static void showNotification(String message, Context context) {
		AppPreferences preferences = new AppPreferences(context);
		Intent intent;
		// Signup counts as done only when getSignup is exactly "Done"; any other value routes to
		// the splash screen.
		if (preferences.getSignup().equals("Done") && !preferences.isSetupDone()) {
			intent = new Intent(context, ActivityTutorial.class);
		} else {
			intent = new Intent(context, SplashActivity.class);
		}
		postNotification(context, message, intent);
	}

	/**
	 * Shows a message; tapping it opens the app from the splash screen.
	 */
	public static void showMessage(String message, Context context) {
		postNotification(context, message, new Intent(context, SplashActivity.class));
	}

	private static void postNotification(Context context, String message, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.fenretra_logo);
		builder.setContentTitle("FenreTra");
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		builder.setContentText(message);
		builder.setContentIntent(contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id makes each notice replace the one before, so they never stack.
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
