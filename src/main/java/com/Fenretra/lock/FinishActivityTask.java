/*
 * Timer task that finishes the given dialog activity when the timer fires.
 */
package com.Fenretra.lock;

import java.util.TimerTask;

class FinishActivityTask extends TimerTask
{
    final DialogShowActivity activity;

    FinishActivityTask(DialogShowActivity dialogshowactivity)
    {
        activity = dialogshowactivity;
    }

	public void run()
	{
		activity.finish();
	}
}
