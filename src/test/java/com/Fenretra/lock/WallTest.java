/*
 * Tests MainActivity's stories screen. One part is the Wall, filled from the server's pins through
 * paged getUserFavorites requests. The other is the feed of posts stored on the device. Helpers
 * seed pins by sending the same form the app sends, open the Wall from the drawer, and read back
 * what was stored or requested. Tests then vary how the server answers (unsized or empty images, a
 * pin without an image, a refused session) and check what the Wall shows and keeps. Each test
 * starts from MainScreenTest.openMainScreen, with setup done and the feed filled.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.download.ServerPostThread;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * The stories screen: the Wall of the user's pins from the server, and the feed of stored posts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallTest {
	@Rule
	public final Backend backend = new Backend();

	/** Sends the form to the endpoint as the app's fire-and-forget requests do, and waits. */
	private void send(String endpoint, String... pairs) throws InterruptedException {
		// The saved deviceId, userId and sessionToken go first, so the server accepts the form.
		AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		ArrayList<SerializableNameValuePair> form = new ArrayList<SerializableNameValuePair>();
		form.add(new SerializableNameValuePair("deviceId", Backend.DEVICE_ID));
		form.add(new SerializableNameValuePair("userId", prefs.getUserId()));
		form.add(new SerializableNameValuePair("sessionToken", prefs.getSessionToken()));
		// The extra pairs are read two at a time, as name then value; an odd count throws on the
		// last name.
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new SerializableNameValuePair(pairs[i], pairs[i + 1]));
		}
		ServerPostThread thread = new ServerPostThread(AppUtils.SUCESS, AppUtils.FAIL, AppUtils.baseUrl + endpoint, form);
		thread.start();
		// join waits for the thread, so the server has handled the request before send returns.
		// The reply is passed on to the SUCESS and FAIL codes and is not read here.
		thread.join();
	}

	private void pinOnServer(String... postIds) throws InterruptedException {
		for (String postId : postIds) {
			// Each id is its own saveUserFavorite. The server keeps the first pin time, and
			// getUserFavorites lists pins newest first.
			send("favorites", "option", "saveUserFavorite", "postId", postId);
		}
	}

	private static ViewPager pager(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.vp_saved_story);
	}

	/** Opens the Wall from the drawer and waits until its stories are shown. */
	private static MainActivity openWall(MainActivity main, int stories) throws Exception {
		// Drawer row 2 opens the Wall. The wait needs both the expected count and the progress bar
		// gone, so a half-loaded pager does not pass.
		MainScreenTest.tapDrawerRow(main, 2);
		assertTrue("wall loaded", Backend.idleUntil(() -> pager(main).getAdapter().getCount() == stories
				&& main.findViewById(R.id.progress_bar).getVisibility() == View.GONE, 20000));
		return main;
	}

	private static Set<String> wallPostIds(MainActivity main) {
		Set<String> ids = new HashSet<String>();
		for (SavedStoriesItem item : new DatabaseHelper(main).getSavedStories()) {
			ids.add(item.getPostId() + "");
			// Every story the Wall saved must have its image file on disk, including posts the
			// feed never stored.
			assertTrue(item.getLocalPath() + " exists", new File(item.getLocalPath()).isFile());
		}
		return ids;
	}

	private List<String> favoritePages() {
		List<String> pages = new ArrayList<String>();
		for (StubServer.Request request : backend.server.requests()) {
			// Records the pageNumber of each getUserFavorites POST in order, showing which pages
			// were asked for and whether one was asked again.
			if (request.path().equals("/favorites") && "getUserFavorites".equals(request.form().get("option"))) {
				pages.add(request.form().get("pageNumber"));
			}
		}
		return pages;
	}

	@Test
	public void wallShowsTheServersPinsTenAtATimeWithReadAndShare() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		// Two stored posts and ten of the categories not chosen, whose images are not on the device.
		String[] pins = { "101", "201", "401", "402", "501", "502", "601", "602", "701", "702", "801", "802" };
		pinOnServer(pins);

		// Of twelve pins, the first load shows ten and asks for page 0 only.
		openWall(main, 10);
		assertEquals(List.of("0"), favoritePages());
		// A story image just over the screen's size is shown whole, not halved.
		View page = ((Fragment) pager(main).getAdapter().instantiateItem(pager(main), 0)).getView();
		// A width of 360 means the decoded bitmap was not scaled down.
		assertEquals(360, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_images)).getDrawable()).getBitmap().getWidth());
		// Saves the screen as target/screens/21-MainActivity.png and prints its text.
		StartApp.show(main, 21);
		pager(main).setCurrentItem(9, false);
		// Moving to the tenth story makes the Wall fetch page 1, which brings the last two pins:
		// 10 + 2 = 12.
		assertTrue(Backend.idleUntil(() -> pager(main).getAdapter().getCount() == 12, 20000));
		assertEquals(List.of("0", "1"), favoritePages());
		assertEquals(Set.of(pins), wallPostIds(main));

		pager(main).setCurrentItem(0, false);
		// The first saved story is taken as the one on page 0, where the pager was just put back.
		SavedStoriesItem first = new DatabaseHelper(main).getSavedStories().get(0);
		main.findViewById(R.id.iv_read).performClick();
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserCustom.class.getName(), read.getComponent().getClassName());
		assertEquals(first.getReadUrl(), AppUtils.readStoryUrl);
		main.findViewById(R.id.iv_share).performClick();
		// Share starts a chooser whose EXTRA_INTENT holds the SEND intent. Its stream is the local
		// image as a file URI, and its text carries the post id.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file://" + first.getLocalPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + first.getPostId()));
	}

	@Test
	public void wallKeepsAPinImageSentWithoutItsLengthAndPassesOverAPinWithoutAnImage() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		// Post 405 has no image, so the server sends it with an empty files array.
		backend.server.addPost(new StubServer.Post("405", "4", "2015-06-03 08:00:00", "https://stories.example/art/no-picture", ""));
		pinOnServer("401", "405");
		// UNSIZED sends a zero length to HttpServer, which then uses chunked encoding, so the app
		// gets no Content-Length.
		backend.server.imageReply = StubServer.ImageReply.UNSIZED;

		// Only 401 is shown: the imageless pin is passed over, and the chunked image is still
		// kept.
		openWall(main, 1);

		assertEquals(Set.of("401"), wallPostIds(main));
	}

	@Test
	public void wallEndsItsLoadWhenAPinImageComesEmpty() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		pinOnServer("401");
		// EMPTY sends a length of -1, so the reply has headers and no body.
		backend.server.imageReply = StubServer.ImageReply.EMPTY;

		// The load must still end with no stories and the progress bar gone.
		openWall(main, 0);

		assertTrue(new DatabaseHelper(main).getSavedStories().isEmpty());
	}

	@Test
	public void wallWithoutPinsShowsTheEmptyPage() throws Exception {
		MainActivity main = openWall(MainScreenTest.openMainScreen(), 0);
		assertEquals(List.of("0"), favoritePages());
		// Drawables are compared by constant state, since each getDrawable call may return a new
		// object.
		assertEquals(main.getResources().getDrawable(R.drawable.empty_pin_page2).getConstantState(),
				main.findViewById(R.id.rl_parent).getBackground().getConstantState());
		assertEquals(View.GONE, main.findViewById(R.id.ll_btn).getVisibility());
	}

	@Test
	public void refusedSessionSignsUpAgainAndFetchesThePins() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		pinOnServer("401");
		// The device signs up again elsewhere, so the session the app holds is refused.
		send("signup");
		String stale = new AppPreferences(main).getSessionToken();
		assertFalse(stale.equals(backend.server.sessionToken(Backend.DEVICE_ID)));

		openWall(main, 1);
		// Page 0 is asked for twice: once refused, then again after the app signs up anew.
		assertEquals(List.of("0", "0"), favoritePages());
		assertEquals(backend.server.sessionToken(Backend.DEVICE_ID), new AppPreferences(main).getSessionToken());
		assertEquals(Set.of("401"), wallPostIds(main));
	}

	@Test
	public void pinInTheFeedThenUnpinOnTheWall() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		TextView pin = (TextView) main.findViewById(R.id.iv_pin);
		assertEquals("Pin", pin.getText().toString());
		pin.performClick();
		assertEquals("Pinned", pin.getText().toString());
		// The feed's current story, 903, is the one pinned.
		assertTrue(Backend.idleUntil(() -> backend.server.pins(Backend.DEVICE_ID).equals(List.of("903")), 10000));

		openWall(main, 1);
		assertEquals(Set.of("903"), wallPostIds(main));
		main.findViewById(R.id.iv_pin).performClick();
		// Unpinning on the Wall asks first; the positive button confirms.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Backend.idleUntil(() -> backend.server.pins(Backend.DEVICE_ID).isEmpty(), 10000));
		// With its last pin gone, the Wall is emptied and its button row hidden.
		assertEquals(0, pager(main).getAdapter().getCount());
		assertTrue(new DatabaseHelper(main).getSavedStories().isEmpty());
		assertEquals(View.GONE, main.findViewById(R.id.ll_btn).getVisibility());
	}

	@Test
	public void feedPagesThroughStoredStoriesFromTheLastSeenAndATapTogglesTheActionBar() throws Exception {
		MainActivity main = MainScreenTest.openMainScreen();
		assertEquals(12, pager(main).getAdapter().getCount());
		// The title counts from 1, so item 3 shows "4/12".
		assertEquals("1/12", main.getActionBar().getTitle().toString());
		pager(main).setCurrentItem(3, false);
		assertEquals("4/12", main.getActionBar().getTitle().toString());
		// The feed order is taken to match getAllPost, so index 3 is the story on screen.
		long seen = new DatabaseHelper(main).getAllPost().get(3).getPostId();

		View page = ((Fragment) pager(main).getAdapter().instantiateItem(pager(main), 3)).getView().findViewById(R.id.rtllock);
		page.performClick();
		// Each tap toggles the action bar; a second of looper time lets the toggle finish before
		// it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(main.getActionBar().isShowing());
		page.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.getActionBar().isShowing());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A new MainActivity resumes at the last seen story, index 3.
		assertEquals(3, pager(again).getCurrentItem());
		assertEquals("4/12", again.getActionBar().getTitle().toString());
		assertEquals(seen, new AppPreferences(again).getLastSeenPostId());
	}
}
