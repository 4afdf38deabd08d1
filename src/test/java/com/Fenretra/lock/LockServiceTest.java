/*
 * Checks how LockScreenService keeps itself running. On create it registers LockScreenReceiver for
 * the screen actions and arms a LockScreenAlarmBroadcast watchdog 90 to 100 seconds ahead; on
 * destroy it asks for a restart only while the lock option is on. The watchdog alarm, the boot
 * broadcast and the package-replaced broadcast are each fired by hand, and the services,
 * activities and alarms that Robolectric's shadows record are read back. Robolectric only records
 * started services, so a restarted service does not run its own create here. The last test also
 * rewrites the database schema to check DatabaseHelper's upgrade paths.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication.Wrapper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.model.SavedStoriesItem;

/**
 * Keeping the lock service alive: what it registers and arms, its restart when destroyed, the
 * watchdog alarm, boot and a package update.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serviceListensToTheScreenArmsTheWatchdogAndAsksForARestart() {
		LockScreenTest.lockOn(true);
		// The time is taken before create, so the trigger window is measured from a moment no
		// later than the arming.
		long now = System.currentTimeMillis();

		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();

		List<String> actions = new ArrayList<String>();
		// Only the LockScreenReceiver whose filter has SCREEN_OFF is read; its actions are
		// collected in filter order, which the assert checks exactly.
		for (Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof LockScreenReceiver
					&& wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) {
				wrapper.getIntentFilter().actionsIterator().forEachRemaining(actions::add);
			}
		}
		assertEquals(List.of(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT), actions);
		ScheduledAlarm watchdog = watchdog();
		// The watchdog must fire 90 to 100 seconds after now; the 10-second margin absorbs the
		// time the create takes.
		assertTrue(watchdog.getTriggerAtMs() >= now + 90000 && watchdog.getTriggerAtMs() < now + 100000);

		service.destroy();
		// Idling lets a restart posted during destroy reach startService.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceDestroyedWithTheLockOffStaysStopped() {
		LockScreenTest.lockOn(false);

		Robolectric.buildService(LockScreenService.class).create().destroy();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void watchdogRestartsTheServiceWhenItIsNotRunning() throws Exception {
		LockScreenTest.lockOn(true);
		Robolectric.buildService(LockScreenService.class).create();
		ScheduledAlarm watchdog = watchdog();
		// The system killed the app: no service is listed as running when the alarm goes off.
		long now = System.currentTimeMillis();

		// Sends the alarm's PendingIntent directly, delivering it to LockScreenAlarmBroadcast as
		// the alarm going off would.
		watchdog.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// watchdog() must still find a single alarm, now at least 90 seconds past the firing.
		assertTrue(watchdog().getTriggerAtMs() >= now + 90000);
	}

	@Test
	public void bootStartsTheServiceReArmsTheAlarmsAndShowsTheLockScreen() throws Exception {
		Backend.setUp();
		LockScreenTest.lockOn(true);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// A reboot loses every alarm.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Each alarm is cancelled by its PendingIntent, so only alarms set by the boot
			// handling remain.
			alarms.cancel(alarm.operation);
		}
		// Clears started services, so the next one must come from the boot broadcast.
		shadowOf(app).clearStartedServices();

		new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		List<String> targets = new ArrayList<String>();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		// Sorting by class name removes the order in which the alarms were set. Exactly two must
		// be armed: the watchdog is absent because the started service is only recorded, not
		// created.
		targets.sort(null);
		assertEquals(List.of(PostUpdateReceiver.class.getName(), UserSessionReceiver.class.getName()), targets);
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		// The lock screen opened at boot carries the same fromlockscreen flag as one opened by a
		// screen-off.
		assertTrue(lock.getBooleanExtra("fromlockscreen", false));
	}

	@Test
	public void packageUpdateMovesStoriesFromTheOldIdColumnAndRestartsTheService() throws Exception {
		Backend.setUp();
		DatabaseHelper db = new DatabaseHelper(app);
		// Ids are read before the rename so their order can be compared after the migration.
		List<Long> stored = postIds(db.getAllPost());
		// The table as an older version of the app left it: its key column is named _id.
		db.getWritableDatabase().execSQL("ALTER TABLE `SavedUrlModel` RENAME COLUMN `id` TO `_id`");
		shadowOf(app).clearStartedServices();

		new UpdateReciever().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

		// A fresh DatabaseHelper must return the same ids in the same order.
		assertEquals(stored, postIds(new DatabaseHelper(app).getAllPost()));
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A database from before the on-call flag and the pinned stories gets both on its upgrade.
		SQLiteDatabase old = new DatabaseHelper(app).getWritableDatabase();
		old.execSQL("ALTER TABLE `CustomData` DROP COLUMN `onCall`");
		old.execSQL("DROP TABLE `savedstoriesitem`");
		// Setting the stored version to 5 makes the next DatabaseHelper run its upgrade from 5.
		old.setVersion(5);
		DatabaseHelper upgraded = new DatabaseHelper(app);
		// These calls need the onCall column and the savedstoriesitem table, so they pass only if
		// the upgrade added both back.
		upgraded.setOnCall(true);
		upgraded.saveSingleStoriesData(new SavedStoriesItem());
		assertTrue(upgraded.isOnCall());
		assertEquals(1, upgraded.getSavedStories().size());
	}

	/** The watchdog alarm that is set, which must be the only one for LockScreenAlarmBroadcast. */
	private ScheduledAlarm watchdog() {
		ScheduledAlarm found = null;
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
					.equals(LockScreenAlarmBroadcast.class.getName())) {
				// A second matching alarm fails here; with no match, null is returned.
				assertNull(found);
				found = alarm;
			}
		}
		return found;
	}

	/**
	 * Collects post ids in list order, as LockScreenTest.ids does for the lock screen.
	 */
	private static List<Long> postIds(List<SavedUrlModel> posts) {
		List<Long> ids = new ArrayList<Long>();
		for (SavedUrlModel post : posts) {
			ids.add(post.getPostId());
		}
		return ids;
	}
}
