/*
 * A Robolectric test that starts the splash screen with the launch intent the package manager
 * builds for the app. It waits for the splash to start its next activity, checks that this is the
 * tutorial, and then builds that tutorial. The first page must show the first tutorial image.
 */
package com.Fenretra.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Launch and route: the launcher that the manifest names sends a fresh install to the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallRoutesToTutorialFirstPage() throws Exception {
		// This is the intent the package manager resolves from the app's launcher entry. The
		// splash is built with it as a real launch would be.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		// Polls up to five seconds for the splash to start its next activity. Null means it never
		// routed on.
		Intent next = StartApp.waitForStart(splash, 5000);
		assertNotNull("the splash routed on", next);
		assertEquals(ActivityTutorial.class.getName(), next.getComponent().getClassName());

		ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class, next).setup().get();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pgrTutorial);
		// The pager starts on page 0, and that page's image must come from the first tutorial
		// screen resource.
		assertEquals(0, pager.getCurrentItem());
		ImageView page = (ImageView) pager.getChildAt(0).findViewById(R.id.iv_images);
		assertEquals(R.drawable.tutorial_screen1, shadowOf(page.getDrawable()).getCreatedFromResId());
	}
}
