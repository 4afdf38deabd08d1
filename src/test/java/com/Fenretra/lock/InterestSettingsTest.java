/*
 * Robolectric tests that drive the main screen's My Interest and Settings pages through their real
 * views, with the Backend rule serving the app for each test. The helpers compare the post ids in
 * the device database with the server's posts in a given set of categories. A save is checked on
 * both sides: on the server, in AppPreferences, and in the database and image files. Each click is
 * followed by draining the main looper, and asynchronous results are polled with Backend.idleUntil
 * and real time limits.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.fragments.SettingFragment;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * My Interest (editing the saved categories) and Settings, opened from the main screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterestSettingsTest {
	/**
	 * The category ids that the default setup saves. Tests that expect nothing to change check the
	 * saved categories and the stored posts against this set.
	 */
	private static final Set<String> DEFAULTS = Set.of("1", "2", "3", "9");
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Drawer row 1 leads to My Interest; the save test below taps the same row before checking the
	 * interest views.
	 */
	private static MainActivity openMyInterest() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		MainScreenTest.tapDrawerRow(main, 1);
		return main;
	}

	/**
	 * Draining the looper after the click lets the click's posted work (visibility changes,
	 * started activities, toasts) finish before the next assertion.
	 */
	private static void tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Ids are turned into strings so they compare with the server's ids. A repeated id collapses
	 * into one entry.
	 */
	private static Set<String> storedPostIds(Context context) {
		Set<String> ids = new HashSet<String>();
		for (SavedUrlModel post : new DatabaseHelper(context).getAllPost()) {
			ids.add(post.getPostId() + "");
		}
		return ids;
	}

	/**
	 * The whole categoryIds value is looked up in the set. For example, a post whose value is "4"
	 * matches {"2","3","4","9"}.
	 */
	private Set<String> serverPostIdsIn(Set<String> categories) {
		Set<String> ids = new HashSet<String>();
		for (StubServer.Post post : backend.server.posts()) {
			if (categories.contains(post.categoryIds())) {
				ids.add(post.postId());
			}
		}
		return ids;
	}

	@Test
	public void savingInterestsReplacesPostsPinsAndImagesWithTheNewCategories() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		// Pinning first lets the test check later that saving interests removes the pins.
		tap(main, R.id.iv_pin);
		// The image path of post 101 is kept now, because after the save that file must no longer
		// exist.
		String newsImage = new DatabaseHelper(main).getPostById("101").getLocalPath();
		MainScreenTest.tapDrawerRow(main, 1);
		StartApp.show(main, 22);
		// With the defaults, news, tech, business and music show their active marks and art shows
		// its inactive one.
		for (int id : new int[] { R.id.news_active, R.id.tech_active, R.id.business_active, R.id.music_active, R.id.art }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, main.findViewById(R.id.art_active).getVisibility());

		// Turning news off and art on keeps four categories. Against DEFAULTS this gives the
		// chosen set {2,3,4,9} below.
		tap(main, R.id.news_active);
		tap(main, R.id.art);
		assertEquals(View.VISIBLE, main.findViewById(R.id.news).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.art_active).getVisibility());
		// Cleared so that the later waitForStart sees only the restart the save causes.
		shadowOf(main).clearNextStartedActivities();
		tap(main, R.id.btnMyInterestSave);

		Set<String> chosen = Set.of("2", "3", "4", "9");
		Set<String> expected = serverPostIdsIn(chosen);
		// Matching exactly means the old categories' posts were removed, not only the new ones
		// added.
		assertTrue(Backend.idleUntil(() -> storedPostIds(main).equals(expected), 20000));
		assertEquals(chosen, new HashSet<String>(backend.server.categories(Backend.DEVICE_ID)));
		assertEquals(chosen, new AppPreferences(main).getSavedCategory());
		assertTrue(new DatabaseHelper(main).getSavedStories().isEmpty());
		assertFalse(newsImage + " wiped", new File(newsImage).exists());
		for (SavedUrlModel post : new DatabaseHelper(main).getAllPost()) {
			// A post's image download is complete when the file's length equals the size recorded
			// for that post.
			assertTrue(Backend.idleUntil(() -> new File(post.getLocalPath()).length() == post.getFilesize(), 5000));
		}
		// The save's 30 s timeout closes the progress and reopens the main screen.
		Intent restart = StartApp.waitForStart(main, 35000);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void leavingMyInterestBeforeTheSaveTimesOutRestartsNothing() throws Exception {
		// Leaving for drawer row 2 before the 30 s timeout fires means the timeout must neither
		// restart the screen nor crash.
		MainActivity main = openMyInterest();
		tap(main, R.id.btnMyInterestSave);
		MainScreenTest.tapDrawerRow(main, 2);
		shadowOf(main).clearNextStartedActivities();
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		// Collects exceptions thrown on any thread during the wait, since a crash on another
		// thread would not fail the test by itself.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			assertNull(StartApp.waitForStart(main, 35000));
		} finally {
			// Restored in finally so later tests keep the default handling.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertEquals(List.of(), crashes);
	}

	@Test
	public void fewerThanThreeInterestsShowTheMessageAndChangeNothing() throws Exception {
		MainActivity main = openMyInterest();
		// The request count must stay the same, showing that the save was stopped on the device
		// before any request went out.
		int requests = backend.server.requests().size();
		// Turning off two of the four defaults leaves only two chosen.
		tap(main, R.id.news_active);
		tap(main, R.id.tech_active);
		tap(main, R.id.btnMyInterestSave);

		assertEquals("Please select atleast 3 categories...", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, backend.server.requests().size());
		assertEquals(DEFAULTS, new AppPreferences(main).getSavedCategory());
		assertEquals(serverPostIdsIn(DEFAULTS), storedPostIds(main));
	}

	@Test
	public void savingOfflineShowsTheTimedNoConnectionMessage() throws Exception {
		MainActivity main = openMyInterest();
		// With no active network the app treats itself as offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(main, R.id.btnMyInterestSave);

		// The message arrives as its own activity rather than a toast.
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(DialogShowActivity.class.getName(), message.getComponent().getClassName());
		DialogShowActivity dialog = Robolectric.buildActivity(DialogShowActivity.class, message).setup().get();
		assertEquals("No internet connection found. Please try this once you are connected to internet.",
				((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		assertFalse(dialog.isFinishing());
		// The dialog is open right after it starts and closes by itself within five seconds.
		assertTrue(Backend.idleUntil(dialog::isFinishing, 5000));
		assertEquals(serverPostIdsIn(DEFAULTS), storedPostIds(main));
	}

	@Test
	public void settingsShowTheAccountAndSwitchLockVibrationTermsPasswordAndFeedback() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		MainScreenTest.tapDrawerRow(main, 3);
		StartApp.show(main, 23);
		assertEquals(MainScreenTest.EMAIL, ((TextView) main.findViewById(R.id.tvSettingEmailEnter)).getText().toString());
		assertEquals("Version :- 1.0", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());

		CheckBox lock = (CheckBox) main.findViewById(R.id.chkbxLockSreen);
		// The lock starts off. Each tap flips it, and the service start or stop and the stored
		// flag follow.
		assertFalse(lock.isChecked());
		tap(main, R.id.chkbxLockSreen);
		assertEquals(LockScreenService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(new DatabaseHelper(main).isChecked());
		tap(main, R.id.chkbxLockSreen);
		assertEquals(LockScreenService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertFalse(new DatabaseHelper(main).isChecked());
		// The server receives both changes in tap order: "1" for on, then "2" for off.
		assertTrue(Backend.idleUntil(() -> backend.server.lockStatuses(Backend.DEVICE_ID).equals(List.of("1", "2")), 10000));

		// Vibration starts on, and each tap flips the stored preference.
		assertTrue(((CheckBox) main.findViewById(R.id.chkbxVibration)).isChecked());
		tap(main, R.id.chkbxVibration);
		assertFalse(new AppPreferences(main).getCheckedVibration());
		tap(main, R.id.chkbxVibration);
		assertTrue(new AppPreferences(main).getCheckedVibration());

		tap(main, R.id.llTerms);
		Dialog terms = ShadowDialog.getLatestDialog();
		assertEquals("file:///android_asset/termsofcondition.htm",
				shadowOf((WebView) terms.findViewById(R.id.webvTerms)).getLastLoadedUrl());
		terms.findViewById(R.id.btnExit).performClick();
		assertFalse(terms.isShowing());

		tap(main, R.id.llturnoff);
		// The turn-off row opens the system screen for choosing a device lock.
		assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(main).getNextStartedActivity().getAction());

		tap(main, R.id.llGiveFeedBack);
		SettingFragment settings = (SettingFragment) MainScreenTest.shown(main);
		// The feedback dialog is a child fragment of the settings fragment currently shown, looked
		// up by its tag.
		ShowFeedBackDialog feedback = (ShowFeedBackDialog) settings.getChildFragmentManager().findFragmentByTag("ShowFeedBackDialog");
		assertNotNull(feedback);
		assertTrue(feedback.getDialog().isShowing());
	}
}
