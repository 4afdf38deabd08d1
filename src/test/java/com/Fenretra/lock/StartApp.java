package com.Fenretra.lock;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * Starts the app as its host does, with the backend stand-in on port 8080 (or -Dport): builds the
 * launcher activity that the manifest names, lets its looper run until it routes on, follows each
 * activity started, saves a PNG of every screen reached under target/screens/ and prints the
 * screen's visible text. On the tutorial it does what a new user does. Run by the README's start
 * command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 8080 unless the system property "port" names another.
		StubServer server = new StubServer(Integer.getInteger("port", 8080));
		server.start();
		AppUtils.baseUrl = server.baseUrl();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-" + System.currentTimeMillis());
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The loop stops when no activity is started, or after ten screens, so activities that
			// keep opening each other cannot run it forever.
			for (int screen = 1; intent != null && screen <= 10; screen++) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				show(activity, screen);
				if (activity instanceof ActivityTutorial) {
					// The tutorial steps save screens of their own, so the count comes back to
					// keep file numbers in order.
					screen = setUp((ActivityTutorial) activity, screen);
				}
				intent = waitForStart(activity, 5000);
			}
		} finally {
			// Stopped in finally, so the port is freed even when a screen throws.
			server.stop();
		}
	}

	/**
	 * Does what a new user does on the tutorial: pages to the interest page, saves the default
	 * interests, waits for setup to end and turns to the last page, which opens the lock screen.
	 */
	private int setUp(ActivityTutorial tutorial, int screen) throws Exception {
		final ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pgrTutorial);
		// Page 4 is the interest page.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		show(tutorial, ++screen);
		tutorial.findViewById(R.id.btnMyInterestSave).performClick();
		// The result is ignored: after 30 s the run goes on even if setup has not ended.
		Backend.idleUntil(() -> pager.getAdapter().getCount() == 6, 30000);
		// Runs the next second of posted work so the last page has settled before it is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show(tutorial, ++screen);
		// The swipe on the last page opens the lock screen.
		pager.beginFakeDrag();
		// A negative drag moves toward the next page, past the end of the last one.
		pager.fakeDragBy(-100);
		pager.endFakeDrag();
		return screen;
	}

	/** Runs the main looper until the activity starts another one, or the time is up. */
	static Intent waitForStart(Activity activity, long millis) throws InterruptedException {
		// Polls every 50 ms by wall clock; it returns null when the time is up.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Intents with no component are skipped, because only an explicit class can be built.
			if (next != null && next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	/** Saves the activity's screen as target/screens/NN-Name.png and prints its visible text. */
	static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero size, which a view that has not been laid out reports, so
		// each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Two digits keep the files in screen order up to 99.
		File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
		for (String text : visibleText(root, new ArrayList<String>())) {
			System.out.println("  " + text);
		}
	}

	/** Collects the text of every shown TextView under the view. */
	static List<String> visibleText(View view, List<String> texts) {
		// isShown also needs every ancestor to be visible; empty texts are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleText(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}
}
