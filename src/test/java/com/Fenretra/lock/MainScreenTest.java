package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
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
	public void explore() throws Exception {
		long t0 = System.currentTimeMillis();
		Backend.setUp();
		System.out.println("setup ms " + (System.currentTimeMillis() - t0));
		new AppPreferences(RuntimeEnvironment.getApplication()).loggedIn(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = StartApp.waitForStart(splash, 5000);
		System.out.println("next " + next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Backend.idleUntil(() -> false, 2000);
		System.out.println("started " + shadowOf(main).getNextStartedActivity());
		StartApp.show(main, 11);
		System.out.println("requests " + server.requests());
	}
}
