/*
 * Fires the session-upload alarm by hand and checks what UpdateSessionIntentService sends, keeps
 * and schedules next. Each run finds UserSessionReceiver's alarm, fires it, takes the service
 * Intent the receiver started and runs its handler directly. The test then reads the sessions the
 * server recorded, the rows left in UserSessionDbHelper and the next trigger time. Each test arms
 * the alarm first with AlarmUtils.setAlarm at the current time, because sessionAlarm fails when
 * none is set. Failed runs retry about ten minutes later, at most three times, before falling back
 * to the daily time.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.db.UserSessionDbHelper;
import com.Fenretra.lock.stubserver.StubServer;
import com.Fenretra.lock.utils.AlarmUtils;

/**
 * Session upload: the session alarm, UserSessionReceiver and UpdateSessionIntentService against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUploadTest {
	/**
	 * 60000 ms, used as the unit of the retry window and as the tolerance when comparing with the
	 * daily alarm time.
	 */
	private static final long MINUTE = 60 * 1000L;

	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();
	private final UserSessionDbHelper sessions = new UserSessionDbHelper(app);

	@Test
	public void uploadSendsSessionsWithStoriesSeenThenClearsThemAndSetsTheDailyAlarm() throws Exception {
		Backend.setUp();
		saveSession("2015-06-03 08:00:00", "2015-06-03 08:01:00", "101,102,101");
		// A session with no seen stories.
		saveSession("2015-06-03 09:00:00", "2015-06-03 09:00:05", "");
		AlarmUtils.setAlarm(app, System.currentTimeMillis());

		runUploadAlarm();

		// Only the first session reaches the server, its seen ids sent as stored, duplicates
		// included; the empty one is not sent.
		assertEquals(List.of(Map.of("start_time", "2015-06-03 08:00:00", "stop_time", "2015-06-03 08:01:00",
				"seen_post_ids", "101,102,101")), backend.server.sessions(Backend.DEVICE_ID));
		// Both rows are gone afterwards, including the one that was not sent.
		assertTrue(sessions.getUserSessionData().isEmpty());
		// Compared with a delta, the next trigger must fall within one minute of
		// AlarmUtils.getAlarmTime().
		assertEquals(AlarmUtils.getAlarmTime(), sessionAlarm().getTriggerAtMs(), MINUTE);
	}

	@Test
	public void refusedUploadRetriesInTenMinutesThreeTimesThenWaitsForTheDailyAlarm() throws Exception {
		// Not signed up: the server refuses the sessions.
		saveSession("2015-06-03 08:00:00", "2015-06-03 08:01:00", "101");
		AlarmUtils.setAlarm(app, System.currentTimeMillis());

		for (int retry = 1; retry <= 3; retry++) {
			runUploadAlarm();
			long delay = sessionAlarm().getTriggerAtMs() - System.currentTimeMillis();
			// Each refused run reschedules in more than 9 and at most 10 minutes; the lower bound
			// leaves a minute for the run itself.
			assertTrue("retry " + retry + " in " + delay, delay > 9 * MINUTE && delay <= 10 * MINUTE);
		}
		runUploadAlarm();

		// One request per run, four in all, and the session stays stored for a later upload.
		assertEquals(4, backend.server.requests().size());
		assertEquals(AlarmUtils.getAlarmTime(), sessionAlarm().getTriggerAtMs(), MINUTE);
		assertEquals(1, sessions.getUserSessionData().size());
	}

	@Test
	public void unreachableServerAlsoRetriesAtMostThreeTimesAndASuccessRestartsTheCount() throws Exception {
		Backend.setUp();
		saveSession("2015-06-03 08:00:00", "2015-06-03 08:01:00", "101");
		// A server started and stopped at once leaves a base URL that nothing answers.
		StubServer down = new StubServer(0);
		down.start();
		down.stop();
		// baseUrl is a static field, so every later request goes to the dead address until it is
		// set back.
		AppUtils.baseUrl = down.baseUrl();
		AlarmUtils.setAlarm(app, System.currentTimeMillis());
		for (int run = 1; run <= 4; run++) {
			runUploadAlarm();
		}
		// After four failed runs the alarm returns to the daily time, as it does with refusals.
		assertEquals(AlarmUtils.getAlarmTime(), sessionAlarm().getTriggerAtMs(), MINUTE);

		AppUtils.baseUrl = backend.server.baseUrl();
		runUploadAlarm();
		// One successful run resets the failure count to 0.
		assertEquals(0, new AppPreferences(app).getUserSessionIteration());
	}

	private void saveSession(String start, String stop, String seenPostIds) {
		UserSessionData session = new UserSessionData();
		session.setStartTime(start);
		session.setStopTime(stop);
		session.setSeenPostId(seenPostIds);
		sessions.saveUserSessionData(session);
	}

	/** Fires the session alarm as Android would and runs the service it starts. */
	private void runUploadAlarm() throws Exception {
		ScheduledAlarm alarm = sessionAlarm();
		// fireAlarm delivers the alarm's PendingIntent; idling lets the receiver run.
		shadowAlarmManager().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateSessionIntentService.class.getName(), service.getComponent().getClassName());
		// The started service is only recorded, so its handler is run here on the test thread.
		Robolectric.buildService(UpdateSessionIntentService.class, service).create().get().onHandleIntent(service);
	}

	/** The armed alarm of UserSessionReceiver. */
	private ScheduledAlarm sessionAlarm() {
		for (ScheduledAlarm alarm : shadowAlarmManager().getScheduledAlarms()) {
			if (UserSessionReceiver.class.getName()
					.equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				// Returns the first match.
				return alarm;
			}
		}
		throw new AssertionError("no session alarm");
	}

	private ShadowAlarmManager shadowAlarmManager() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}
}
