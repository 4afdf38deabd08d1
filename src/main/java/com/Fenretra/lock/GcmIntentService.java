package com.Fenretra.lock;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.utils.GcmBroadcastReceiver;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService
{
	private NotificationManager notificationManager;

	public GcmIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Only regular GCM messages are handled; other message types are ignored.
		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType) && (!extras.getString("from", "").equals("google.com/iid")))
		{
			String type = extras.getString("pushType");
			// A missing pushType throws here; "1" fetches the post by id, any other value shows
			// the message text.
			if(type.equals("1"))
			{
				fetchPost(this,extras.getString("postid"));
			}else{
				showNotification(extras.getString("message"));
			}
			// Post notification of received message.
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void showNotification(String message)
	{
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent launchIntent = new Intent(this, SplashActivity.class);
		// Request code 0 and flags 0 reuse the same PendingIntent each time.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.fenretra_logo);
		builder.setContentTitle("FenreTra");
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		builder.setContentText(message);

		builder.setContentIntent(contentIntent);
		// Fixed id 1 replaces any earlier message notification rather than stacking them.
		notificationManager.notify(1,builder.build());

	}

	private void fetchPost(Context context, String postId) {
		AppPreferences session = new AppPreferences(context);
        // Uses the stored session token and user id; postId goes through unchecked and may be
        // null.
        AppUtils.hitPostApi(getApplicationContext(), AppUtils.getDeviceId(getApplicationContext()),
					"getpost",session.getSessionToken(), session.getUserId(), postId);

	}
}
