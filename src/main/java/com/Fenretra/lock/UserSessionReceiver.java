/*
 * Starts UpdateSessionIntentService on any broadcast, so the session upload runs on that service's
 * worker thread rather than in the receiver.
 */
package com.Fenretra.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UserSessionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("in on receive", "updating session on server");
		context.startService(new Intent(context.getApplicationContext(),UpdateSessionIntentService.class));
		
	}

}
