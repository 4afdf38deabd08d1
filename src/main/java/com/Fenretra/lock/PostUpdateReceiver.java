package com.Fenretra.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the post-sync alarm (request code 3635636). AlarmScheduler arms the next alarm and
 * starts the sync.
 */
public class PostUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constructor does the work; the instance itself is not kept.
		new AlarmScheduler(context);
	}

}
