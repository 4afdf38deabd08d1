/*
 * Timer task that saves the activity's current session, using the start time stored in
 * sessionDbHelper and the current time as stop time. It then writes debug log lines and starts a
 * new UserSessionData for the next session.
 */
package com.Fenretra.lock;

import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.util.TimerTask;

class LockScreenStopSessionTask extends TimerTask
{
    final LockActivity activity;

    LockScreenStopSessionTask(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void run()
    {
        activity.sessionData.setStartTime(activity.sessionDbHelper.getSessionStartTime());
        activity.sessionData.setStopTime(AlarmUtils.formatTime(System.currentTimeMillis()));
        activity.sessionDbHelper.saveUserSessionData(activity.sessionData);
        // The "onStop from lock screen receiver" tag tells these saves apart from
        // StopSessionTask's, which follow the same steps.
        new SessionDebugLogger().log("onStop from lock screen receiver==" + activity.sessionData.getSeenPostId());
        new SessionDebugLogger().log("OS Version==" + android.os.Build.VERSION.SDK_INT);
        new SessionDebugLogger().log("session start time in db===" + activity.sessionDbHelper.getSessionStartTime());
        activity.sessionData = null;
        activity.sessionData = new UserSessionData();
    }
}
