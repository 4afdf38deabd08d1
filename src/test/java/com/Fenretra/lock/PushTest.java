/*
 * Sends GCM pushes through the app as Android delivers them: a RECEIVE broadcast reaches
 * GcmBroadcastReceiver, which starts GcmIntentService, and the test runs that service's handler
 * directly on its own thread. pushType "1" carries a post to fetch and store; pushType "2" carries
 * a message shown as notification 1. Results are read from the database, the lock screen, the
 * shadow NotificationManager and the requests the Backend rule's server recorded.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.stubserver.StubServer;
import com.Fenretra.lock.utils.DeviceInfo;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Push: registration at setup, and pushed posts and messages through GcmBroadcastReceiver and
 * GcmIntentService, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper db = new DatabaseHelper(app);

	@Test
	public void setupRegistersForPushAndSignupSendsTheId() throws Exception {
		// A new process: no id held yet.
		DeviceInfo.registrationId = "";
		Backend.setUp();

		// The id held by the app must be non-empty and equal to the deviceToken that signup sent
		// for DEVICE_ID.
		String id = GoogleCloudMessaging.getInstance(app).register("YOUR_GCM_SENDER_ID");
		assertFalse(id.isEmpty());
		assertEquals(id, backend.server.signupForm(Backend.DEVICE_ID).get("deviceToken"));
	}

	@Test
	public void pushedPostIsStoredAndShownFirstOnTheLockScreenWithItsLabel() throws Exception {
		Backend.setUp();
		backend.server.addPost(new StubServer.Post("104", "1", "2015-06-03 08:00:00",
				"https://stories.example/news/harbour-gets-a-ferry", "post401.png"));

		receive(push("1").putExtra("postid", "104"));

		// Waits, with 20000 as the limit, until post 104 is stored under its string id.
		assertTrue(Backend.idleUntil(() -> db.getPostById("104") != null, 20000));
		// Built without an Intent, yet AppUtils.postId must still hold the pushed id.
		LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		assertEquals(104, AppUtils.postId);
		ViewPager pager = (ViewPager) lock.findViewById(R.id.mypanelpager);
		// Only the first page, the pushed post, shows the push label.
		assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.tvPush).getVisibility());
		assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.tvPush).getVisibility());
	}

	@Test
	public void postPushWithoutPostIdStoresNothing() throws Exception {
		Backend.setUp();
		int stored = db.getAllPost().size();

		// A post push with no postid extra.
		receive(push("1"));

		// Waits until a getpost request is the last one recorded; its postId field must be the
		// empty string.
		assertTrue(Backend.idleUntil(() -> "getpost".equals(lastRequest().form().get("option")), 10000));
		assertEquals("", lastRequest().form().get("postId"));
		// assertFalse on idleUntil: the post count must stay unchanged for the whole 2000 limit.
		assertFalse(Backend.idleUntil(() -> db.getAllPost().size() != stored, 2000));
	}

	@Test
	public void otherPushShowsItsMessageWhichOpensTheSplash() {
		receive(push("2").putExtra("message", "Fresh stories tonight"));

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		// Notification 1 shows the message as big text, and tapping it opens SplashActivity.
		assertEquals("Fresh stories tonight", shadowOf(notification).getBigText());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private Intent push(String pushType) {
		// The action, the package category and the from extra give the Intent the form of a GCM
		// message, so the app's receiver matches it.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("from", "1234567890").putExtra("pushType", pushType);
	}

	/** Delivers the push as Android would and runs the service that the receiver starts. */
	private void receive(Intent push) {
		app.sendBroadcast(push);
		// Idling delivers the broadcast; the started service is only recorded, so its handler is
		// run by hand below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GcmIntentService.class, service).create().get().onHandleIntent(service);
	}

	private StubServer.Request lastRequest() {
		// Takes the last recorded request, which needs at least one to exist.
		return backend.server.requests().get(backend.server.requests().size() - 1);
	}
}
