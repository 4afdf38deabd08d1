/*
 * Runs first-run setup through ActivityTutorial against the StubServer held by the Backend rule.
 * It then checks the outcome on both sides: AppPreferences and DatabaseHelper in the app, and the
 * users, categories and request log the server records. The first test follows the normal path to
 * stored stories. The second reopens the tutorial in two half-finished states. The third stops the
 * server first, so the interest save cannot reach it.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * First-run setup against the backend stand-in: interests, signup, the first stories.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	/**
	 * JUnit 4 builds a new test instance per method, so each test gets its own Backend rule and
	 * reaches the server through backend.server.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void savingDefaultInterestsSignsUpAndStoresTheServersStories() throws Exception {
		// The pager's six pages mark a finished setup; StartApp waits on the same count.
		ActivityTutorial tutorial = Backend.setUp();

		assertEquals(6, ((ViewPager) tutorial.findViewById(R.id.pgrTutorial)).getAdapter().getCount());
		AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
		assertEquals("Done", preferences.getSignup());
		assertEquals(backend.server.userId(Backend.DEVICE_ID), preferences.getUserId());
		assertEquals(backend.server.sessionToken(Backend.DEVICE_ID), preferences.getSessionToken());
		// The defaults 1, 2, 3 and 9 come back in sent order, because the server keeps the
		// categoryId list in the order it parsed it.
		assertEquals(List.of("1", "2", "3", "9"), backend.server.categories(Backend.DEVICE_ID));

		List<String> expected = new ArrayList<String>();
		for (StubServer.Post post : backend.server.posts()) {
			// A post counts only when its whole categoryIds string is one of the chosen ids. This
			// matches the server's postsIn only while each seed post lists a single category.
			if (List.of("1", "2", "3", "9").contains(post.categoryIds())) {
				expected.add(post.postId());
			}
		}
		List<String> stored = new ArrayList<String>();
		for (SavedUrlModel post : new DatabaseHelper(tutorial).getAllPost()) {
			stored.add(post.getPostId() + "");
			File image = new File(post.getLocalPath());
			// Each stored post must have its image on disk, with exactly the byte count the server
			// sent as filesize.
			assertTrue(image + " exists", image.isFile());
			assertEquals(post.getFilesize(), image.length());
		}
		// Both lists are sorted because stored order need not follow the server's order. Comparing
		// lists rather than sets also catches a post stored twice.
		expected.sort(null);
		stored.sort(null);
		assertEquals(expected, stored);
	}

	@Test
	public void reopenedTutorialKeepsADoneSetupsLockAndResumesAnUnfinishedOneWithTheDefaults() throws Exception {
		Backend.setUp();
		// The lock is turned on after setup, so the reopened tutorial finds a done setup whose
		// lock state it must keep.
		LockScreenTest.lockOn(true);
		// Setup ends as it does when the user left it while the stories came in.
		AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
		preferences.setSetupDone(true);
		Robolectric.buildActivity(ActivityTutorial.class).setup();
		// Reopening after a done setup must leave the lock switch checked.
		assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).isChecked());

		// Signed up, but setup ended before the interests were kept.
		preferences.setSetupDone(false);
		// An empty category set means the interests were never kept, while signup is still on
		// record.
		preferences.saveCategory(new HashSet<String>());
		// Requests before the reopen are skipped below, so only what the reopened tutorial sends
		// is matched.
		int sent = backend.server.requests().size();
		Robolectric.buildActivity(ActivityTutorial.class).setup();

		// The defaults must go out again as "1,2,3,9", with no spaces, on /category.
		assertTrue(Backend.idleUntil(() -> backend.server.requests().stream().skip(sent)
				.anyMatch(request -> request.path().equals("/category") && "1,2,3,9".equals(request.form().get("categoryId"))), 5000));
	}

	@Test
	public void serverDownEndsSetupWithTimeOutAndRetryNotification() throws Exception {
		// With the server stopped, every request this test makes finds no listener.
		backend.server.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// waitForStart hands back the intent the splash screen starts, so the tutorial is built as
		// the app routes to it.
		ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class, StartApp.waitForStart(splash, 5000))
				.setup().get();
		((ViewPager) tutorial.findViewById(R.id.pgrTutorial)).setCurrentItem(4, false);
		// The user left setup from the slow-connection dialog, so the failure is told in a notification.
		new AppPreferences(tutorial).setLeaveSetup(true);
		// Page 4 is the interest page; its save button starts signup and the category save.
		tutorial.findViewById(R.id.btnMyInterestSave).performClick();

		// First a toast reports the timeout. Then notification 100 carries a retry text, and
		// signup stays empty because no signup reply came.
		assertTrue(Backend.idleUntil(() -> "Connection time out,please try again later".equals(ShadowToast.getTextOfLatestToast()), 10000));
		NotificationManager manager = (NotificationManager) tutorial.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Connection time out,tap to retry",
				shadowOf(shadowOf(manager).getNotification(100)).getBigText());
		assertEquals("", new AppPreferences(tutorial).getSignup());
	}
}
