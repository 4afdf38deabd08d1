// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging from Google Play Services GCM,
// which is not on Maven Central. It has only the members the app calls: it hands out a
// registration id for this install and reads the message type of a received push intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Registration and message typing for push messages.
 */
public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static final String PREFS_NAME = "gcm_stand_in";
	private static final String KEY_REGISTRATION_ID = "registrationId";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Returns the registration id of this install. The first call makes one and keeps it, so later
	 * calls return the same id.
	 */
	public String register(String... senderIds) throws IOException {
		// senderIds is ignored and the id is made locally; Play Services registers with the GCM
		// servers.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String registrationId = prefs.getString(KEY_REGISTRATION_ID, "");
		if (registrationId.equals("")) {
			registrationId = "reg-" + UUID.randomUUID().toString();
			if (!prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit()) {
				throw new IOException("SERVICE_NOT_AVAILABLE");
			}
		}
		return registrationId;
	}

	/**
	 * The "message_type" extra of a received intent; a plain message when it has none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
	}
}
