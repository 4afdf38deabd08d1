package com.Fenretra.lock;

import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.util.TimerTask;

/**
 * Same save-and-reset as the stop task, but triggered from the lock screen receiver; only the log
 * tag differs.
 */
class LockScreenStopSessionTask extends TimerTask
{
    final LockActivity activity;

    LockScreenStopSessionTask(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

    public void run()
    {
        // The order matters: the data is saved before the object is replaced, or the session would
        // be lost.
        activity.sessionData.setStartTime(activity.sessionDbHelper.getSessionStartTime());
        activity.sessionData.setStopTime(AlarmUtils.formatTime(System.currentTimeMillis()));
        activity.sessionDbHelper.saveUserSessionData(activity.sessionData);
        (new SessionDebugLogger()).log((new StringBuilder("onStop from lock screen receiver==")).append(activity.sessionData.getSeenPostId()).toString());
        (new SessionDebugLogger()).log((new StringBuilder("OS Version==")).append(android.os.Build.VERSION.SDK_INT).toString());
        (new SessionDebugLogger()).log((new StringBuilder("session start time in db===")).append(activity.sessionDbHelper.getSessionStartTime()).toString());
        activity.sessionData = null;
        activity.sessionData = new UserSessionData();
    }
}
