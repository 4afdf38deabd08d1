/*
 * Robolectric tests of the lock screen's drag targets, run against a fresh Backend for each test.
 * The drag helper fakes the system's drag events: a touch on the thumb, then started, location,
 * drop and ended events sent to the target view, with points given in screen percent. Each test
 * then checks what the drop caused: the activity finishing, a started intent, server records,
 * database rows, or the message line's text. Tests with stories first run the full setup so that
 * the lock screen has posts to show.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.model.SavedStoriesItem;

/**
 * Dragging the lock screen's thumb onto its targets: unlock, camera, pin, share and read.
 */
@RunWith(RobolectricTestRunner.class)
public class LockDragTest {
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void dropOnUnlockClosesTheLockScreen() {
		LockScreenTest.lockOn(true);
		// A device that never set a lock has no pattern-lock setting at all.
		LockActivity lock = LockScreenTest.screenOff();
		// The drop lands at 90 % across and 90 % down the screen.
		drag(lock, lock.unlockLockImage, 90, 90);
		assertTrue(lock.isFinishing());

		// A device without a pattern lock answers 0 here.
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.LOCK_PATTERN_ENABLED, 0);
		// A fresh lock screen is needed because the first one is finishing.
		lock = LockScreenTest.screenOff();

		drag(lock, lock.unlockLockImage, 90, 90);

		assertTrue(lock.isFinishing());
	}

	@Test
	public void dropOnCameraOpensTheStillImageCamera() {
		LockScreenTest.lockOn(true);
		LockActivity lock = LockScreenTest.screenOff();

		// The drop is at 80 % across and 30 % down.
		drag(lock, lock.cameraLockImage, 80, 30);

		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, shadowOf(lock).getNextStartedActivity().getAction());
		// Moving on from the camera to a spot between the targets and letting go there does nothing.
		drag(lock, lock.readLockImage, 80, 30, 40, 80);
		// The camera start was already taken by getNextStartedActivity above, so null shows that
		// the second drag started nothing.
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void touchVibratesOnlyWhileTheVibrationSettingIsOn() {
		LockScreenTest.lockOn(true);
		LockActivity lock = LockScreenTest.screenOff();
		Vibrator vibrator = (Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE);

		new AppPreferences(lock).setCheckedVibration(false);
		touch(lock);
		// With vibration off, a touch leaves the vibrator at 0 ms. With it on, the same touch
		// vibrates for 10 ms.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		new AppPreferences(lock).setCheckedVibration(true);
		touch(lock);
		assertEquals(10, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void dropOnPinPinsTheStoryOnTheServerAndKeepsItOnce() throws Exception {
		LockActivity lock = lockWithStories();
		// The first stored post is the story the lock screen shows.
		SavedUrlModel story = lock.posts.get(0);

		drag(lock, lock.storeLockImage, 52, 30);

		// The story's mark shows, then hides two seconds later.
		View mark = lock.findViewById(R.id.rl_mobile);
		// Two animations on the mark: the show and, two seconds later, the hide.
		assertTrue(Backend.idleUntil(() -> shadowOf(mark).getAnimations().size() == 2, 4000));
		// Server ids are strings, so the long post id is turned into text before comparing.
		assertTrue(Backend.idleUntil(() -> backend.server.pins(Backend.DEVICE_ID).contains(story.getPostId() + ""), 5000));
		List<SavedStoriesItem> pinned = new DatabaseHelper(lock).getSavedStories();
		assertEquals(1, pinned.size());
		assertEquals(story.getImageUrl(), pinned.get(0).getFavouriteImageUrl());
		assertEquals(story.getLocalPath(), pinned.get(0).getLocalPath());
		assertTrue(toast(lock).startsWith("The story is pinned on the"));

		// Pinning the same story again changes the message only. The device and the server each
		// still hold one pin.
		drag(lock, lock.storeLockImage, 52, 30);

		assertTrue(toast(lock).startsWith("This story is already pinned"));
		assertEquals(1, new DatabaseHelper(lock).getSavedStories().size());
		assertEquals(1, backend.server.pins(Backend.DEVICE_ID).size());
	}

	@Test
	public void pinWithTheServerDownStillKeepsTheStoryOnTheDevice() throws Exception {
		LockActivity lock = lockWithStories();
		// With the server gone the pin request fails. The device row and the message must still
		// appear.
		backend.server.stop();

		drag(lock, lock.storeLockImage, 52, 30);

		assertEquals(lock.posts.get(0).getPostId(), new DatabaseHelper(lock).getSavedStories().get(0).getPostId());
		assertTrue(toast(lock).startsWith("The story is pinned on the"));
	}

	@Test
	public void dropOnShareOffersTheStoryImageAndLinkAndRecordsTheShare() throws Exception {
		LockActivity lock = lockWithStories();
		SavedUrlModel story = lock.posts.get(0);

		drag(lock, lock.shareLockImage, 20, 30);

		Intent chooser = shadowOf(lock).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + story.getLocalPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/sharestory/?id=" + story.getPostId()));
		assertTrue(Backend.idleUntil(() -> backend.server.shares(Backend.DEVICE_ID).contains(story.getPostId() + ""), 5000));
	}

	@Test
	public void dropOnReadRecordsTheReadAndTheBrowserLoadsAndSharesTheStory() throws Exception {
		LockActivity lock = lockWithStories();
		SavedUrlModel story = lock.posts.get(0);

		drag(lock, lock.readLockImage, 10, 90);

		assertTrue(Backend.idleUntil(() -> backend.server.reads(Backend.DEVICE_ID).contains(story.getPostId() + ""), 5000));
		BrowserCustom browser = Robolectric.buildActivity(BrowserCustom.class, shadowOf(lock).getNextStartedActivity())
				.setup().get();
		// The browser loads the story's read URL through a proxy address, with the URL encoded as
		// the lite_url parameter.
		assertEquals("https://googleweblight.com/?lite_url=" + Uri.encode(story.getReadUrl()),
				shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
		browser.findViewById(R.id.iv_share).performClick();
		Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + story.getLocalPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/sharestory/?id=" + story.getPostId()));

		// A link followed in the story loads through the same proxy, and only there.
		WebView webView = (WebView) browser.findViewById(R.id.webView);
		// Returning true means the WebView does not open the link itself; instead the client has
		// loaded the proxied address.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://stories.example/next"));
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("lite_url=" + Uri.encode("https://stories.example/next")));
	}

	/** A signed-up user's lock screen, opened by screen off, showing the stored stories. */
	private static LockActivity lockWithStories() throws Exception {
		// Runs the full new-user setup so that the lock screen has stored stories to show.
		Backend.setUp();
		LockScreenTest.lockOn(true);
		return LockScreenTest.screenOff();
	}

	/** Puts a finger on the thumb, which starts the drag. */
	private static void touch(LockActivity lock) {
		// A single ACTION_DOWN at 0,0. The thumb's touch handling starts the drag and, in the
		// vibration test, the vibration.
		lock.lockImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Drags the thumb through points given in percent of the screen (x, y pairs) and lets go at the
	 * last, as the system sends the events to the target view's drag listener.
	 */
	private static void drag(LockActivity lock, View target, float... points) {
		touch(lock);
		// Index of the last x value. For example, 4 values give last = 2: location events go to
		// (p0,p1) and (p2,p3), and the drop and end use (p2,p3).
		int last = points.length - 2;
		// The drag starts at the first point.
		dragEvent(lock, target, DragEvent.ACTION_DRAG_STARTED, points[0], points[1]);
		for (int i = 0; i <= last; i += 2) {
			dragEvent(lock, target, DragEvent.ACTION_DRAG_LOCATION, points[i], points[i + 1]);
		}
		dragEvent(lock, target, DragEvent.ACTION_DROP, points[last], points[last + 1]);
		dragEvent(lock, target, DragEvent.ACTION_DRAG_ENDED, points[last], points[last + 1]);
		// Drains the looper so the drop's posted work has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dragEvent(LockActivity lock, View target, int action, float xPercent, float yPercent) {
		// Percent to pixels. For example, 50 % of a 480-pixel-wide screen gives x = 240.
		DisplayMetrics screen = lock.displayMetrics;
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
				.setX(screen.widthPixels * xPercent / 100).setY(screen.heightPixels * yPercent / 100).build());
	}

	/** The message line's text once its timed messages have run. */
	private static String toast(LockActivity lock) {
		// Advances the main looper two seconds so that timed changes to the message line have run
		// before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return ((TextView) lock.findViewById(R.id.txtToast)).getText().toString();
	}
}
