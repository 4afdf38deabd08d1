/*
 * Timer task that closes the activity's current session: it puts the start time stored in
 * sessionDbHelper and the current time as stop time on sessionData, saves it and writes debug log
 * lines.
 */
package com.Fenretra.lock;

import android.util.Log;

import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.util.TimerTask;

class DestroySessionTask extends TimerTask
{
    final LockActivity activity;

    DestroySessionTask(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void run()
    {
        activity.sessionData.setStartTime(activity.sessionDbHelper.getSessionStartTime());
        activity.sessionData.setStopTime(AlarmUtils.formatTime(System.currentTimeMillis()));
        activity.sessionDbHelper.saveUserSessionData(activity.sessionData);
        new SessionDebugLogger().log("onDestroy==" + activity.sessionData.getSeenPostId());
        new SessionDebugLogger().log("OS Version==" + android.os.Build.VERSION.SDK_INT);
        new SessionDebugLogger().log("session start time in db===" + activity.sessionDbHelper.getSessionStartTime());
        // Unlike the two stop tasks, no new UserSessionData replaces the dropped object here.
        activity.sessionData = null;
        Log.e("user session data size onDestroy", String.valueOf(activity.sessionDbHelper.getUserSessionData().size()));
    }
}
