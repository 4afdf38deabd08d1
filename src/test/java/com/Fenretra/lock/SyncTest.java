/*
 * Fires the sync alarm as AlarmManager would and runs the SyncIntentService it starts, against the
 * StubServer of the Backend rule. The tests then check stored posts, image files, the server's
 * request log and the next scheduled alarm. runSync and syncAlarm carry that path: find the alarm
 * by request code, fire it, idle the main looper so the started service intent appears, and hand
 * that intent to a built service. The cases are a normal sync, no network, an image that can't be
 * stored, and the lock screen arming an overdue sync.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.Fenretra.lock.db.CustomData;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.storage.ImageFileCache;
import com.Fenretra.lock.stubserver.StubServer;
import com.Fenretra.lock.utils.AlarmUtils;

/**
 * Background story sync: the 3635636 alarm, PostUpdateReceiver, SyncIntentService and
 * PostDownloadManager against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * The tests take a trigger more than 2 * HOUR ahead as a sign that the regular next sync was
	 * armed, not a short retry.
	 */
	private static final long HOUR = 60 * 60 * 1000L;
	/**
	 * Category 1 is one of the default interests, so a sync picks this post up. Its createdOn must
	 * be later than the last sync time, or the server's strictly-after filter drops it.
	 */
	private static final StubServer.Post NEW_POST = new StubServer.Post("104", "1", "2015-06-03 08:00:00",
			"https://stories.example/news/harbour-gets-a-ferry", "post401.png");

	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper db = new DatabaseHelper(app);

	@Test
	public void syncAlarmStoresNewStoriesDropsWithdrawnOnesAndArmsNextSync() throws Exception {
		Backend.setUp();
		// The sync must send this value unchanged as lastSyncTime, so the server returns only
		// later posts.
		String lastSync = db.getLasttime();
		backend.server.addPost(NEW_POST);
		// A deleted post is no longer sent, and its id goes out in postIdToBeDelete on every post
		// reply.
		backend.server.deletePost("101");

		runSync();

		// The wait is on 101 being dropped; the checks below then read the rest of the sync's
		// outcome.
		assertTrue(Backend.idleUntil(() -> !db.isValidPost(101), 20000));
		// Only POSTs are logged, so image GETs never appear here, and the last request is the
		// sync's post query.
		assertEquals(lastSync, lastRequest().form().get("lastSyncTime"));
		SavedUrlModel post = db.getPostById("104");
		assertEquals(post.getFilesize(), new File(post.getLocalPath()).length());
		// The saved last sync time moves up to the newest post's createdOn.
		assertEquals(NEW_POST.createdOn(), db.getLasttime());
		assertTrue(syncAlarm().getTriggerAtMs() > System.currentTimeMillis() + 2 * HOUR);
	}

	@Test
	public void offlineSyncFetchesNothingAndKeepsTheNextAlarm() throws Exception {
		Backend.setUp();
		int requests = backend.server.requests().size();
		// With no active network, the service sees no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		runSync();

		// An unchanged request count proves the offline sync sent no POST.
		assertEquals(requests, backend.server.requests().size());
		assertTrue(syncAlarm().getTriggerAtMs() > System.currentTimeMillis() + 2 * HOUR);
		// Both the armed alarm and the time kept in the database move to the regular slot, not a
		// retry.
		assertTrue(db.getAlarmTime() > System.currentTimeMillis() + 2 * HOUR);
	}

	@Test
	public void failedImageDownloadRetriesTheSyncInTenMinutes() throws Exception {
		Backend.setUp();
		backend.server.addPost(NEW_POST);
		// A folder where the image should be saved: the download can't be stored.
		new File(new ImageFileCache(app).fileFor(NEW_POST.image()), "in-the-way").mkdirs();

		runSync();

		// retry is computed after the sync ran, so the checks allow a minute of slack.
		long retry = System.currentTimeMillis() + AlarmUtils.SYNC_RETRY_INTERVAL;
		// The alarm must be re-armed at the retry interval rather than hours away.
		assertTrue(Backend.idleUntil(() -> syncAlarm().getTriggerAtMs() < retry + 60000, 20000));
		// Post 104 is not valid because its image could not be written.
		assertFalse(db.isValidPost(104));
		assertEquals(retry, db.getAlarmTime(), 60000);
	}

	@Test
	public void openingTheLockScreenWithAnOverdueSyncArmsItNow() {
		db.saveCustomData(new CustomData());
		// An alarm time an hour in the past makes the sync overdue, and no sync alarm is armed
		// yet.
		db.setAlarmTime(System.currentTimeMillis() - HOUR);
		assertNull(syncAlarm());

		Robolectric.buildActivity(LockActivity.class).setup();

		// Opening the lock screen must arm the sync for about now.
		assertEquals(System.currentTimeMillis(), syncAlarm().getTriggerAtMs(), 60000);
	}

	/** Fires the armed sync alarm as Android would and runs the service it starts. */
	private void runSync() {
		ScheduledAlarm alarm = syncAlarm();
		assertNotNull("the sync alarm is armed", alarm);
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		// Idling the main looper delivers what the fired PendingIntent triggers, which starts the
		// service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SyncIntentService.class.getName(), service.getComponent().getClassName());
		// Calling onHandleIntent directly runs the service's work on the test thread instead of a
		// worker.
		Robolectric.buildService(SyncIntentService.class, service).create().get().onHandleIntent(service);
	}

	/** The alarm with the sync's request code, or null. */
	private ScheduledAlarm syncAlarm() {
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Alarms set with a listener have no operation; the sync alarm is told apart by its
			// request code alone.
			if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == 3635636) {
				return alarm;
			}
		}
		return null;
	}

	private StubServer.Request lastRequest() {
		// Only the most recent POST is returned.
		return backend.server.requests().get(backend.server.requests().size() - 1);
	}
}
