/*
 * On every broadcast, checks isColumnNameWithUnderscore and applies the helper's _id column change
 * when it reports true, then starts LockScreenService. On a database that no longer matches, the
 * check simply skips the change.
 */
package com.Fenretra.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Fenretra.lock.db.DatabaseHelper;

public class UpdateReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		DatabaseHelper databaseHelper=new DatabaseHelper(context);
		
		boolean hasUnderscoreId = databaseHelper.isColumnNameWithUnderscore();
		
		if (hasUnderscoreId)
		{
			databaseHelper.alterColumnNameUnderscoreIdToId();
			Log.e("is column name is _id",""+hasUnderscoreId);
		}
		context.startService(new Intent(context.getApplicationContext(),LockScreenService.class));
		
	}

}
