/*
 * Drives the lock screen through its real entry path: a test creates LockScreenService, broadcasts
 * a screen event, and builds LockActivity from the Intent that the service's receiver started, so
 * an Intent that never starts means no lock screen. The helpers lockOn, screenOff, screenEvent and
 * ids are shared with the other test classes, and lockOn must run before a screen event, since the
 * option it sets decides whether a screen-off opens anything. Stories come from the Backend rule's
 * server after Backend.setUp. DatabaseHelper, UserSessionDbHelper and the shadowed
 * TelephonyManager are read back to check what the screen stored and how it reacted to calls.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.CustomData;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.db.UserSessionDbHelper;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * The lock screen that screen off opens: its stories in order, the placeholder, the session it
 * records, and how it yields to phone calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void screenOffShowsPushThenNewThenUnreadThenReadStoriesAndTheDate() throws Exception {
		Backend.setUp();
		lockOn(true);
		LockActivity first = screenOff();
		((ViewPager) first.findViewById(R.id.mypanelpager)).setCurrentItem(1, false);
		// The pager was moved to page 1 without animation, so pages 0 and 1 count as seen; only
		// those two ids are kept, and they should come back last as read stories.
		List<Long> seen = ids(first).subList(0, 2);
		// Later a push arrives and the periodic sync brings a new story.
		Context app = RuntimeEnvironment.getApplication();
		AppPreferences prefs = new AppPreferences(app);
		// Asks the server for post 402 as a push would, so 402 is expected at the head of the next
		// lock screen.
		AppUtils.hitPostApi(app, Backend.DEVICE_ID, "getpost", prefs.getSessionToken(), prefs.getUserId(), "402");
		backend.server.addPost(new StubServer.Post("104", "1", "2015-06-03 08:00:00", "https://stories.example/news/new", "post401.png"));
		Intent sync = new Intent(app, SyncIntentService.class).putExtra("background", 2);
		// Calls onHandleIntent directly on the test thread, so the sync runs without the
		// IntentService worker thread.
		Robolectric.buildIntentService(SyncIntentService.class, sync).get().onHandleIntent(sync);
		DatabaseHelper db = new DatabaseHelper(app);
		// The 13 stored stories plus the new 104 make 14; the wait lets the sync's write land
		// before the next screen-off.
		assertTrue(Backend.idleUntil(() -> db.getAllPost().size() == 14, 10000));

		LockActivity lock = screenOff();

		assertTrue(lock.getIntent().getBooleanExtra("fromlockscreen", false));
		List<Long> shown = ids(lock);
		// The push (402) comes first, then the new story (104), then the unread ones; the two seen
		// earlier fill positions 12 and 13, compared as sets, so their order among read stories is
		// not checked.
		assertEquals(List.of(402L, 104L), shown.subList(0, 2));
		assertEquals(new HashSet<Long>(seen), new HashSet<Long>(shown.subList(12, 14)));
		assertEquals(14, ((ViewPager) lock.findViewById(R.id.mypanelpager)).getAdapter().getCount());
		// With stories to show, the placeholder is gone and the first page shows the push label.
		assertEquals(View.GONE, lock.findViewById(R.id.iv_placeholder).getVisibility());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.tvPush).getVisibility());
		// The pattern quotes a space and then an apostrophe, so a date reads, for example, "Wed,
		// 03 Jun '15".
		assertEquals(new SimpleDateFormat("E, dd MMM' '''yy").format(new Date()),
				((TextView) lock.findViewById(R.id.tvDate)).getText().toString());
	}

	@Test
	public void screenOffWithNoStoriesShowsThePlaceholder() throws Exception {
		// No Backend.setUp here, so the database holds no stories.
		lockOn(true);

		LockActivity lock = screenOff();

		assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_placeholder).getVisibility());
		assertEquals(0, ((ViewPager) lock.findViewById(R.id.mypanelpager)).getAdapter().getCount());
	}

	@Test
	public void screenOffWithTheLockOffOpensNothing() throws Exception {
		lockOn(false);

		// With the option off, the broadcast starts no activity and screenOff returns null.
		assertNull(screenOff());
	}

	@Test
	public void sessionStoresItsStartStopAndTheStoriesSeen() throws Exception {
		Backend.setUp();
		lockOn(true);
		screenEvent(Intent.ACTION_SCREEN_ON);
		UserSessionDbHelper sessions = new UserSessionDbHelper(RuntimeEnvironment.getApplication());
		// The start is read right after screen-on; the stored session must keep exactly this
		// value.
		String start = sessions.getSessionStartTime();
		// The controller is kept so the activity can later be taken through pause, stop and
		// destroy.
		ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class,
				screenEvent(Intent.ACTION_SCREEN_OFF)).setup();
		((ViewPager) controller.get().findViewById(R.id.mypanelpager)).setCurrentItem(1, false);
		List<Long> shown = ids(controller.get());

		controller.pause().stop().destroy();

		// One session row is expected only once the activity is destroyed; 5000 is the wait limit.
		assertTrue(Backend.idleUntil(() -> sessions.getUserSessionData().size() == 1, 5000));
		UserSessionData session = sessions.getUserSessionData().get(0);
		assertFalse(start.isEmpty());
		assertEquals(start, session.getStartTime());
		// This is a string comparison, so it holds only for a fixed-width time running from year
		// to second, like "2015-06-03 08:00:00".
		assertTrue(session.getStopTime().compareTo(start) >= 0);
		// Seen ids are stored comma-joined in paging order, so ids 7 and 9 would give "7,9".
		assertEquals(shown.get(0) + "," + shown.get(1), session.getSeenPostId());
	}

	@Test
	public void aCallInProgressKeepsTheLockScreenAway() throws Exception {
		lockOn(true);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The call state is set before the broadcast, so anything reading TelephonyManager during
		// it sees a ringing phone.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		new CallBroadCastreciever().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
						.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(screenOff());

		// Going idle sends no broadcast: only the shadow's state changes, and a screen-off must
		// then open the lock screen again.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(screenOff());
	}

	@Test
	public void anIncomingCallClosesTheLockScreen() throws Exception {
		lockOn(true);
		LockActivity lock = screenOff();

		TelephonyManager phone = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the shadow's call state changes, with no broadcast, and that alone must finish the
		// open lock screen.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(lock.isFinishing());
		// A lock screen that is gone no longer listens to calls.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The state is set to idle first so this new screen is not finished at once; it is
		// destroyed before the phone rings again.
		ActivityController<LockActivity> gone = Robolectric.buildActivity(LockActivity.class,
				screenEvent(Intent.ACTION_SCREEN_OFF)).setup();
		gone.pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		// If the destroyed screen had kept its call listener, the ringing would have finished it.
		assertFalse(gone.get().isFinishing());
	}

	/** Turns the lock option on or off, as the tutorial's last page and the settings do. */
	static void lockOn(boolean on) {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// A CustomData row is created when none exists, so setChecked has a row on a fresh
		// database.
		if (db.getCustomData() == null) {
			db.saveCustomData(new CustomData());
		}
		db.setChecked(on);
	}

	/** With the lock service running, the screen goes off; returns the lock screen opened, or null. */
	static LockActivity screenOff() {
		Intent started = screenEvent(Intent.ACTION_SCREEN_OFF);
		// Builds and sets up the activity from the started Intent, as the system would launch it.
		return started == null ? null : Robolectric.buildActivity(LockActivity.class, started).setup().get();
	}

	/** Sends a screen event while the lock service runs; returns the activity it started, or null. */
	static Intent screenEvent(String action) {
		Application app = RuntimeEnvironment.getApplication();
		// Creating the service registers its screen receiver; without it the broadcast finds no
		// listener.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		// Clears activities started earlier, so the result can only come from this broadcast.
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(action));
		// Idling the main looper delivers the broadcast to the registered receivers.
		shadowOf(Looper.getMainLooper()).idle();
		service.destroy();
		// Returns the started Intent, or null when the broadcast started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The ids of the stories the lock screen pages through, in order. */
	static List<Long> ids(LockActivity lock) {
		List<Long> ids = new ArrayList<Long>();
		// Reads the activity's posts field directly, so the list is in paging order.
		for (SavedUrlModel post : lock.posts) {
			ids.add(post.getPostId());
		}
		return ids;
	}
}
