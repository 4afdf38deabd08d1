/*
 * Timer task that closes the activity's session. It sets the stored start time and the current
 * stop time on sessionData, saves it and writes debug lines tagged onStop, then replaces
 * sessionData with a new UserSessionData so recording can go on.
 */
package com.Fenretra.lock;

import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.util.TimerTask;

class StopSessionTask extends TimerTask
{
    final LockActivity activity;

    StopSessionTask(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

	@Override
	public void run()
	{
        // The start time is read back from sessionDbHelper, not taken from the session object.
        activity.sessionData.setStartTime(activity.sessionDbHelper.getSessionStartTime());
        activity.sessionData.setStopTime(AlarmUtils.formatTime(System.currentTimeMillis()));
        activity.sessionDbHelper.saveUserSessionData(activity.sessionData);
        new SessionDebugLogger().log("onStop==" + activity.sessionData.getSeenPostId());
        new SessionDebugLogger().log("OS Version==" + android.os.Build.VERSION.SDK_INT);
        new SessionDebugLogger().log("session start time in db===" + activity.sessionDbHelper.getSessionStartTime());
        activity.sessionData = null;
        activity.sessionData = new UserSessionData();
	}
}
