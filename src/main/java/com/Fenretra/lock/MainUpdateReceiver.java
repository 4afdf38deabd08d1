/*
 * Forwards every broadcast it receives to MainActivity.handleBroadcast(true), ignoring the
 * intent's action and extras.
 */
package com.Fenretra.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainUpdateReceiver extends BroadcastReceiver{
	final MainActivity activity;
	
	MainUpdateReceiver(MainActivity pActivity){
		activity = pActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleBroadcast(true);
	}

}
