package com.Fenretra.lock;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * Test helper: as a rule, runs the backend stand-in on a free port for the app around each test,
 * and takes the app through its own first-run setup.
 */
class Backend extends ExternalResource {
	static final String DEVICE_ID = "device-1";

	StubServer server;

	/** Starts the stand-in on a free port, points the app at it and gives the device its id. */
	@Override
	protected void before() throws Exception {
		// Port 0 lets the system choose the port, so the test never depends on a fixed port being
		// free.
		server = new StubServer(0);
		server.start();
		// Each test gets its own server address before any activity starts.
		AppUtils.baseUrl = server.baseUrl();
		// alCategory is static, so without this, selections from an earlier test would carry over.
		AppUtils.alCategory.clear();
		// Tests query the server's records under DEVICE_ID, so the app has to report this id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, DEVICE_ID);
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper, with real time passing for the app's threads, until done or timed out. */
	static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		// Polls every 50 ms of wall-clock time; background threads run for real while the main
		// looper is drained each round.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A new user's setup: the splash routes to the tutorial, whose interest page saves the default
	 * interests; returns the tutorial once its setup ended (the last page added) or timed out.
	 */
	static ActivityTutorial setUp() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = StartApp.waitForStart(splash, 5000);
		ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class, next).setup().get();
		final ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pgrTutorial);
		// Jumps straight to the interest page at index 4 without scrolling through the pages
		// before it.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		tutorial.findViewById(R.id.btnMyInterestSave).performClick();
		// The result is not checked, so the tutorial is returned even after a timeout.
		idleUntil(() -> pager.getAdapter().getCount() == 6, 20000);
		return tutorial;
	}
}
