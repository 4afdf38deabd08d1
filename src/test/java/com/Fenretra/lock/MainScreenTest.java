/*
 * Opens the main screen the way a signed-up user reaches it, then drives the navigation drawer,
 * the feedback dialog and the first-run coach mark. openMainScreen adds a Google account, runs
 * Backend.setUp, marks the user logged in and follows the splash's start to MainActivity. The
 * drawer helpers find the drawer's ListView inside its fragment and tap rows by position. The
 * screen on show is read from the fragment in frame_container, and the stories mode from its
 * "lockscreen" argument. Idling the looper after each tap and key press lets fragment transactions
 * finish before the checks.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.fragments.MySavedInterestFragment;
import com.Fenretra.lock.fragments.PinnedStoriesFragment;
import com.Fenretra.lock.fragments.SettingFragment;

/**
 * The main screen of a signed-up user: the drawer and its rows, feedback and the coach mark.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	static final String EMAIL = "reader@example.com";
	@Rule
	public final Backend backend = new Backend();

	/**
	 * A user with a Google account goes through setup and is logged in, as at the tutorial's last
	 * page; then the splash routes the next launch to the main screen, which is returned.
	 */
	static MainActivity openMainScreen() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(EMAIL, "com.google"));
		ActivityTutorial tutorial = Backend.setUp();
		// The tutorial's last page logs the user in.
		new AppPreferences(tutorial).loggedIn(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// waitForStart returns the Intent the splash started, with 5000 as its limit; only
		// MainActivity is accepted.
		Intent next = StartApp.waitForStart(splash, 5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Built from the splash's Intent, so MainActivity gets whatever extras the splash set.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** The drawer's list, inside the frame that the support library puts around a layout fragment. */
	static ListView drawerList(MainActivity main) {
		// The fragment's view is a wrapper, so the list is its first child.
		return (ListView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView()).getChildAt(0);
	}

	/** Taps a row of the drawer and lets the screen settle. */
	static void tapDrawerRow(MainActivity main, int row) {
		ListView list = drawerList(main);
		// getView builds a fresh view for the row, and the same number serves as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The fragment shown is the stories screen in feed (true) or wall (false) mode. */
	private static void assertStories(MainActivity main, boolean feed) {
		assertTrue(shown(main) instanceof PinnedStoriesFragment);
		// true is the feed mode shown at start; false is the wall reached through "FenreTra Wall".
		assertEquals(feed, shown(main).getArguments().getBoolean("lockscreen"));
	}

	private static void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerRowsOpenTheirScreensAndBackReturnsToTheStoriesInTheirLastMode() throws Exception {
		MainActivity main = openMainScreen();
		ListView list = drawerList(main);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adding "" turns the CharSequence into a String, so the list compares with the
			// expected titles.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_drawer_title)).getText() + "");
		}
		// Row 0 has an empty title and opens the feed; rows 1 to 4 are the titled screens.
		assertEquals(List.of("", "My Interest", "FenreTra Wall", "Settings", "FeedBack"), rows);
		assertStories(main, true);

		tapDrawerRow(main, 2);
		assertStories(main, false);
		tapDrawerRow(main, 1);
		assertTrue(shown(main) instanceof MySavedInterestFragment);
		// Back from My Interest returns to the wall, the stories mode chosen last, rather than to
		// the feed.
		pressBack(main);
		assertStories(main, false);
		tapDrawerRow(main, 3);
		assertTrue(shown(main) instanceof SettingFragment);
		pressBack(main);
		assertStories(main, false);

		// Row 0 switches back to the feed, so Back from Settings must now land on the feed, and
		// Back never finishes the activity.
		tapDrawerRow(main, 0);
		assertStories(main, true);
		tapDrawerRow(main, 3);
		pressBack(main);
		assertStories(main, true);
		assertFalse(main.isFinishing());
	}

	@Test
	public void feedbackFromTheDrawerGoesToTheSendChooserWithoutAServerRequest() throws Exception {
		MainActivity main = openMainScreen();
		// The request count is taken before the tap, so any server call made by the feedback would
		// show up.
		int requests = backend.server.requests().size();
		tapDrawerRow(main, 4);
		ShowFeedBackDialog dialog = (ShowFeedBackDialog) main.getSupportFragmentManager().findFragmentByTag("ShowFeedBackDialog");
		assertTrue(dialog.getDialog().isShowing());
		StartApp.show(main, 20);

		((EditText) dialog.getView().findViewById(R.id.et_feedback)).setText("More music, please");
		// Send must hand the text to a chooser wrapping ACTION_SEND, close the dialog and leave
		// the request count unchanged.
		dialog.getView().findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("More music, please", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("ShowFeedBackDialog"));
		assertEquals(requests, backend.server.requests().size());
	}

	@Test
	public void coachMarkShowsTwoStepsOnTheFirstOpenThenHidesTheActionBar() throws Exception {
		MainActivity main = openMainScreen();
		// The first open starts TutorialActivity as the coach mark.
		Intent coach = shadowOf(main).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), coach.getComponent().getClassName());
		ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, coach).setup();
		TutorialActivity tutorial = controller.get();
		TextView info = (TextView) tutorial.findViewById(R.id.tv_info);
		assertTrue(info.getText().toString().startsWith("Swipe left or right"));

		// The first tap moves to the pin_sory text and relabels the button "Got it", but does not
		// finish.
		tutorial.findViewById(R.id.btn_go).performClick();
		assertEquals(tutorial.getString(R.string.pin_sory), info.getText().toString());
		assertEquals("Got it", ((TextView) tutorial.findViewById(R.id.btn_go)).getText().toString());
		assertFalse(tutorial.isFinishing());
		// The action bar stays shown while the coach mark runs.
		assertTrue(main.getActionBar().isShowing());

		tutorial.findViewById(R.id.btn_go).performClick();
		assertTrue(tutorial.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the tutorial and idling lets MainActivity react to its end by hiding the
		// action bar.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.getActionBar().isShowing());

		// A second MainActivity, built without an Intent, must start no coach mark, so the first
		// run is remembered across activities.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
