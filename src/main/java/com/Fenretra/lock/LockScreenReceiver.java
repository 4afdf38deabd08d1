/*
 * Turns boot, screen-off, screen-on, user-present and a custom restart broadcast into lock-screen
 * work. On boot with a stored user, it sets the session alarm, re-arms the PostUpdateReceiver sync
 * and starts LockScreenService. On screen off or boot, it opens LockActivity when the lock is
 * checked and no call is active. Screen on records the session start time that LockActivity keeps
 * for receiver launches. User present opens the stored read URL in a browser once the pattern flag
 * is set.
 */
package com.Fenretra.lock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.UserSessionDbHelper;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DebugLogger;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.util.List;

/**
 * Lock Receiver is responsible for starting Lock Activity on screen off and boot events
 *
 */
public class LockScreenReceiver extends BroadcastReceiver {
    /**
     * Created anew on every onReceive and used by buildBrowserIntent within the same call.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("on receive", "check");
        databaseHelper = new DatabaseHelper(context);
        String action = intent.getAction();
        // Boot scheduling needs a stored user; the broadcast branches below run either way.
        if (databaseHelper.getUserData() != null) {
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                Log.e("BOOT_COMPLETED", AlarmUtils.formatTime(AlarmUtils.getAlarmTime()) + "");
                new SessionDebugLogger().log("BOOT_COMPLETED setting alarm for session data" + AlarmUtils.formatTime(AlarmUtils.getAlarmTime()));
                AlarmUtils.setAlarm(context, AlarmUtils.getAlarmTime());
                new DebugLogger().log(System.currentTimeMillis() + "  d  " + databaseHelper.getAlarmTime());
                // Alarms do not survive a reboot, so the sync is re-armed here. A stored time
                // already passed is moved to 100 s from now (now T gives T + 100000 ms), while a
                // future time is kept as it is.
                if (System.currentTimeMillis() >= databaseHelper.getAlarmTime()) {
                    long nextSyncTime = System.currentTimeMillis() + 100000L;
                    new DebugLogger().log("Sync from rebootNext Sync : " + nextSyncTime);
                    databaseHelper.setAlarmTime(nextSyncTime);

                    Intent callbackIntent = new Intent(context, PostUpdateReceiver.class);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Same request code and target as in LockActivity, so the two places replace
                    // each other's pending sync alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3635636,
                            callbackIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    am.set(AlarmManager.RTC_WAKEUP, nextSyncTime, pendingIntent);

                } else {
                    new DebugLogger().log("Sync from rebootNext Sync : " + databaseHelper.getAlarmTime());
                    databaseHelper.setAlarmTime(databaseHelper.getAlarmTime());

                    Intent callbackIntent = new Intent(context, PostUpdateReceiver.class);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3635636,
                            callbackIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    am.set(AlarmManager.RTC_WAKEUP, databaseHelper.getAlarmTime(), pendingIntent);

                }
                Intent service = new Intent(context, LockScreenService.class);

                context.startService(service);

            }
        }

        // Boot also reaches this branch, so the lock screen opens after boot just as after screen
        // off.
        if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_BOOT_COMPLETED)) {

            Log.e("ACTION_SCREEN_OFF", databaseHelper.isChecked() + "");
            try {
                if (databaseHelper.isChecked() && !databaseHelper.isOnCall()) {
                    Intent intentNew = new Intent(context, LockActivity.class);
                    intentNew.putExtra("fromlockscreen", true);
                    // CLEAR_TASK with NEW_TASK clears any existing task for LockActivity first, so
                    // a fresh instance runs onCreate and sees the extra.
                    intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentNew);
                }
            } catch (Exception e) {
                Log.e("in screen off", "Exception");
                e.printStackTrace();
            }

        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            String formattedDate = AlarmUtils.formatTime(System.currentTimeMillis());
            new SessionDebugLogger().log("OS Version==" + Build.VERSION.SDK_INT);
            new SessionDebugLogger().log("ACTION_SCREEN_ON session start time in db===" + formattedDate);
            Log.e("in screen on", formattedDate + "");
            UserSessionDbHelper sessionDbHelper = new UserSessionDbHelper(context);
            sessionDbHelper.setSessionStartTime(formattedDate);

        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // The pattern flag is one-shot: it opens the browser once and is then cleared.
            if (databaseHelper.isPattern()) {
                Intent i = buildBrowserIntent(context);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);
                databaseHelper.setPattern(false);
            }
        } else if (action.equals("YouWillNeverKillMe")) {
            Log.e("on receive", "restarted");
            new DebugLogger().log("on receive restarting service again");
            Intent i = new Intent(context, LockScreenService.class);
            context.startService(i);
        }
    }

    /**
     * Resolves the read URL stored by LockActivity. The first handler whose package name contains
     * com.android.chrome is preferred, then the first resolved handler; when nothing resolves, the
     * plain view intent is returned.
     */
    private Intent buildBrowserIntent(Context context) {
        String readUrl = databaseHelper.getReadURL();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(readUrl));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(viewIntent, 0);
        if (activities != null && activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                ResolveInfo info = activities.get(i);
                String packageName = info.activityInfo.packageName;
                if (packageName.contains("com.android.chrome")) {
                    viewIntent.setPackage(packageName);
                    viewIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    return viewIntent;
                }
            }
            // With no Chrome match, the first resolved activity is pinned by package and
            // component.
            ResolveInfo info = activities.get(0);
            viewIntent.setPackage(info.activityInfo.packageName);
            viewIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            return viewIntent;
        }

        return viewIntent;
    }
}
