package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.stubserver.StubServer;

/**
 * The lock screen on screen off: which stories it shows and in what order, paging, sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = Backend.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void probe() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		long t = System.currentTimeMillis();
		ActivityTutorial tutorial = Backend.setUp();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		System.out.println("next from tutorial " + shadowOf(tutorial).getNextStartedActivity());
		android.support.v4.view.ViewPager pg = (android.support.v4.view.ViewPager) tutorial.findViewById(R.id.pgrTutorial);
		System.out.println("pager " + pg.getCurrentItem() + " sx " + pg.getScrollX() + " w " + pg.getWidth() + " shown " + pg.isShown());
		System.out.println("checked " + new com.Fenretra.lock.db.DatabaseHelper(tutorial).isChecked());
		System.out.println("setUp ms " + (System.currentTimeMillis() - t));
		LockActivity lock = screenOff();
		System.out.println("lock " + lock);
		List<Long> ids = new ArrayList<Long>();
		for (SavedUrlModel post : lock.posts) {
			ids.add(post.getPostId());
		}
		System.out.println("ids " + ids + " dm " + lock.displayMetrics);
	}

	/** With the lock service running, the screen goes off; returns the lock screen it opened, or null. */
	static LockActivity screenOff() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(LockScreenService.class).create();
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println("started " + started);
		return started == null ? null : Robolectric.buildActivity(LockActivity.class, started).setup().get();
	}
}
