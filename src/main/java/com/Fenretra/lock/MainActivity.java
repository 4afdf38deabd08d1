package com.Fenretra.lock;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.fragments.MySavedInterestFragment;
import com.Fenretra.lock.fragments.NavigationDrawerCallbacks;
import com.Fenretra.lock.fragments.NavigationDrawerFragment;
import com.Fenretra.lock.fragments.PinnedStoriesFragment;
import com.Fenretra.lock.fragments.SettingFragment;

/**
 * Main screen: the navigation drawer over the stories (the feed of stored posts or the wall of
 * pinned ones), My Interest and Settings, with the platform action bar as its toolbar. In feed
 * mode the action bar title shows the page counter.
 */
public class MainActivity extends FragmentActivity implements NavigationDrawerCallbacks
{
	private NavigationDrawerFragment drawerFragment;
	private AppPreferences appPreferences;
	private MainUpdateReceiver updateReceiver;
	/**
	 * "current/total" while the feed shows its counter, null otherwise.
	 */
	private String pageCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appPreferences = new AppPreferences(this);

		// The up affordance and home button let the drawer toggle open the drawer from the action
		// bar icon.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// Set up in onCreate, before onPostCreate calls syncState on its toggle.
		drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null)
		{
			// The last mode used decides whether the feed or the wall opens first.
			showPinnedStories(appPreferences.getLastOpenState());
		}

		// The coach mark sends "hideActionBar" when it closes.
		updateReceiver = new MainUpdateReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("hideActionBar"));
		if (!appPreferences.isTutorialShown())
		{
			startActivity(new Intent(this, TutorialActivity.class));
			// Marked shown as soon as it starts, so the tutorial opens only once even if left
			// early.
			appPreferences.setTutorialShown(true);
		}
	}

	/**
	 * The drawer fragment forwards configuration changes and the home button to the toggle
	 * itself; only the first sync after creation is left to the activity.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		drawerFragment.getDrawerToggle().syncState();
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate; without it the local broadcast manager keeps a
		// reference to this destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	/**
	 * Row 0 is the drawer's header: it opens the feed, the row restoreToolbar highlights for it.
	 */
	@Override
	public void onSectionSelected(int position)
	{
		// Positions with no case do nothing.
		switch (position)
		{
		case 0:
			showPinnedStories(true);
			break;
		case 1:
			showFragment(new MySavedInterestFragment());
			break;
		case 2:
			showPinnedStories(false);
			break;
		case 3:
			showFragment(new SettingFragment());
			break;
		case 4:
			ShowFeedBackDialog feedBackDialog = new ShowFeedBackDialog();
			feedBackDialog.setFeedbackListener(new MainActivityCallback(this));
			feedBackDialog.show(getSupportFragmentManager(), feedBackDialog.getClass().getSimpleName());
			break;
		}
	}

	/**
	 * lockscreen true pages through the stored posts (the feed), false through the pinned stories
	 * (the wall); the mode is kept for the back keys of My Interest and Settings.
	 */
	private void showPinnedStories(boolean lockscreen)
	{
		// Stored before the fragment is shown, so restoreToolbar highlights the row of this mode.
		appPreferences.setLastOpenState(lockscreen);
		Fragment pinnedStoriesFragment = new PinnedStoriesFragment();
		Bundle args = new Bundle();
		args.putBoolean("lockscreen", lockscreen);
		pinnedStoriesFragment.setArguments(args);
		showFragment(pinnedStoriesFragment);
	}

	private void showFragment(Fragment fragment)
	{
		resetToolbar();
		// replace drops the fragment in frame_container and nothing goes on the back stack, so
		// back does not return to it.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}

	/**
	 * true comes from a tap on a story page and shows or hides the action bar; false shows it.
	 */
	public void updateActionBar(boolean toggle)
	{
		ActionBar actionBar = getActionBar();
		// Only true on a shown bar hides it; false, or a bar already hidden, ends with it shown.
		if (toggle && actionBar.isShowing())
		{
			actionBar.hide();
		}
		else
		{
			actionBar.show();
		}
	}

	/**
	 * A tap on a pinned story page: the same as a tap on a feed page.
	 */
	public void onSaveStoryRequested(boolean toggle)
	{
		updateActionBar(toggle);
	}

	public void updatePageCounter(int current, int total, boolean show)
	{
		// For example current 3 and total 10 give "3/10"; show false clears the counter so the app
		// name returns.
		pageCounter = show ? current + "/" + total : null;
		setToolbarActionsVisible(true);
	}

	/**
	 * The page counter is the toolbar's only action: hidden, for example while the drawer is
	 * open, the title shows the app name instead.
	 */
	public void setToolbarActionsVisible(boolean visible)
	{
		if (visible && pageCounter != null)
		{
			getActionBar().setTitle(pageCounter);
		}
		else
		{
			getActionBar().setTitle(R.string.app_name);
		}
	}

	/**
	 * Puts the action bar back as the stories screen starts: shown, without a counter, and the
	 * drawer highlighting the row of the mode that opens by default (the header for the feed).
	 */
	public void restoreToolbar()
	{
		resetToolbar();
		// Row 0 is the header for the feed and row 2 the pinned stories, matching
		// onSectionSelected.
		drawerFragment.highlightItem(appPreferences.getLastOpenState() ? 0 : 2);
	}

	/**
	 * Each screen starts with the action bar shown and the app name as its title.
	 */
	private void resetToolbar()
	{
		getActionBar().show();
		// Cleared before setToolbarActionsVisible so the title falls back to the app name.
		pageCounter = null;
		setToolbarActionsVisible(true);
	}

	/**
	 * Back from Settings to the stories screen: the same as restoreToolbar.
	 */
	public void restoreDefaultView()
	{
		restoreToolbar();
	}

	void handleBroadcast(boolean hideActionBar)
	{
		if (hideActionBar)
		{
			// runOnUiThread runs the hide at once on the main thread, and posts it there from any
			// other thread.
			runOnUiThread(new HideActionBarRunnable(this));
		}
	}
}
