/*
 * Runs a paged tutorial: onCreate builds four image pages plus a MyInterestFragment page, then
 * picks the starting page from AppPreferences. When setup is already done, showNextPage appends a
 * fifth image page and jumps to it. showNextPage and showConnectionError are public and both cast
 * fragments.get(4) to the interest fragment, so they rely on onCreate having filled the list in
 * that order. If DeviceInfo.registrationId is empty, registration runs in the background through
 * TutorialGcmTask.
 */
package com.Fenretra.lock;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.CustomData;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.fragments.MyInterestFragment;
import com.Fenretra.lock.fragments.WelcomeFragment;
import com.Fenretra.lock.adapters.FragmentListPagerAdapter;
import com.Fenretra.lock.adapters.ZoomPageTransformer;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DebugLogger;
import com.Fenretra.lock.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityTutorial extends FragmentActivity
{
	private FragmentListPagerAdapter pagerAdapter;
	private ViewPager pager;
	private List<Fragment> fragments;

	/**
	 * Five drawables: the onCreate loop uses indices 0 to 3, and only showNextPage uses index 4.
	 */
	private int[] imageIds = new int[] { R.drawable.tutorial_screen1, R.drawable.tutorial_screen2, R.drawable.tutorial_screen3, R.drawable.tutorial_screen4, R.drawable.tutorial_screen5, };
	boolean isPendingAction = false;
	boolean isLoading = false;

	/**
	 * Creates 4 welcome fragments and 1 interest fragment, so the pager starts with 5 pages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tutorial);

		//Initialteslize the all data base for new user
		DatabaseHelper db = new DatabaseHelper(this);
		// Wipes the stored settings and seeds one default CustomData row until setup is done, so a
		// returning user keeps them.
		if (!new AppPreferences(getApplicationContext()).isSetupDone())
		{
			db.deleteAll();
			db.saveCustomData(new CustomData());
		}

		fragments = new ArrayList<Fragment>();
		Fragment fragment = null;
		// The bound of 4 keeps index 4 of fragments free for the interest page, which is the index
		// showNextPage and showConnectionError cast.
		for (int i = 0; i < 4; i++)
		{
			fragment = new WelcomeFragment();
			Bundle data = new Bundle();
			data.putInt("image", imageIds[i]);
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the tutorial removes any pending notification posted under
		// AlarmUtils.NOTIFICATION_ID.
		notificationManager.cancel(AlarmUtils.NOTIFICATION_ID);

		fragment = new MyInterestFragment();
		Bundle data = new Bundle();
		// "start" is 0 by default and becomes 1 only when signup is "Done" but setup is not.
		data.putInt("start", 0);

		AppPreferences session = new AppPreferences(getApplicationContext());
		// Resetting this flag means showConnectionError shows only the toast and skips the
		// notification, unless the flag is set again later.
		session.setLeaveSetup(false);
		if (!session.isSetupDone() && session.getSignup().equals("Done"))
		{
			data.putInt("start", 1);

		}
		fragment.setArguments(data);
		fragments.add(fragment);

		pager = (ViewPager) findViewById(R.id.pgrTutorial);
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, this);
		pager.setAdapter(pagerAdapter);
		if (!session.isSetupDone() && session.getSignup().equals("Done"))
		{

			// Index 4 is the interest page, so a signed-up user who has not finished setup skips
			// the four image pages.
			pager.setCurrentItem(4);

		}

		if (session.isSetupDone())
		{
			// With setup done, this adds page index 5, moves to it and turns off back navigation.
			showNextPage();
		}

		pager.setPageTransformer(true, new ZoomPageTransformer(R.id.iv_images));
		pager.setOnPageChangeListener(new PageScrollListener(this));

		// An empty registration id is what triggers background registration, so an id that is
		// already stored skips it.
		if (DeviceInfo.registrationId.equals(""))
		{
			registerGcmInBackground();
		}
	}

	/**
	 * Starts the registration task in the background.
	 */
	private void registerGcmInBackground()
	{
		new TutorialGcmTask(this).execute(null, null, null);

	}

	/**
	 * Simple interface to move to next page.
	 */
	public void showNextPage()
	{
		Log.e("next", "called" + fragments);
		new DebugLogger().log("next page method called" + fragments);
		backAllowed = false;
		// The cast holds only while index 4 is the MyInterestFragment added in onCreate.
		MyInterestFragment interestFragment = (MyInterestFragment) fragments.get(4);
		interestFragment.cancelPending();
		Fragment fragment = new WelcomeFragment();
		Bundle data = new Bundle();
		data.putInt("image", imageIds[4]);
		fragment.setArguments(data);
		fragments.add(fragment);
		// The adapter must report the new count before setCurrentItem(5), because ViewPager clamps
		// the index to the current count.
		pagerAdapter.notifyDataSetChanged();
		pager.setCurrentItem(5, true);
	}

	public void showConnectionError()
	{
		MyInterestFragment interestFragment = (MyInterestFragment) fragments.get(4);
		interestFragment.cancelPending();
		Toast.makeText(getApplicationContext(), "Oops!! Heavy Traffic in the Network. Try again in a few minutes.", Toast.LENGTH_LONG).show();
		AppPreferences session = new AppPreferences(getApplicationContext());
		//if setup already completed we will show the notification now
		if (session.isLeaveSetup())
		{
			// The notification goes through the application instance rather than this activity.
			AlarmUtils.showNotification("Connection time out,tap to retry", FenretraApplication.getInstance());
		}
	}

	/**
	 * Back is ignored once the pager has moved on to the final page.
	 */
	private boolean backAllowed = true;

	@Override
	public void onBackPressed()
	{
		// backAllowed becomes false only in showNextPage, so back works on every page before that
		// call.
		if (backAllowed)
		{
			super.onBackPressed();
		}
	}

}
