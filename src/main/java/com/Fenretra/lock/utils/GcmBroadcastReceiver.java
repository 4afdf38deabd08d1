package com.Fenretra.lock.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.Fenretra.lock.GcmIntentService;

/**
 * Receives GCM messages and hands them to GcmIntentService, holding a wake lock until the service
 * calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Setting the class sends the GCM intent to GcmIntentService and keeps its extras.
		intent.setClass(context, GcmIntentService.class);
		startWakefulService(context, intent);
	}
}
