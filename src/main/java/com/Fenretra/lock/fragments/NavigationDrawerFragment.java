/*
 * Builds the side drawer list and passes item choices to the hosting activity, which onAttach
 * requires to implement NavigationDrawerCallbacks. The selected position is saved in the instance
 * state bundle, read back in onCreate and checked in the list by onCreateView. The activity must
 * call setUp before getDrawerToggle, onConfigurationChanged or onOptionsItemSelected is used,
 * since the DrawerToggle is created only there. Item clicks go through
 * NavigationItemClickListener, which is handed this fragment.
 */
package com.Fenretra.lock.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Fenretra.lock.R;
import com.Fenretra.lock.adapters.DrawerListAdapter;
import com.Fenretra.lock.model.DrawerItem;
import com.Fenretra.lock.utils.DrawerToggle;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

	private ListView drawerListView;
	private NavigationDrawerCallbacks callbacks;
	/**
	 * Null until setUp runs.
	 */
	private DrawerToggle drawerToggleHelper;
	private DrawerLayout drawerLayout;
	private View fragmentContainerView;
	/**
	 * Index into the drawer list: restored in onCreate, checked in onCreateView and updated by
	 * selectItem.
	 */
	private int currentPosition = 0;

	public DrawerToggle getDrawerToggle() {
		return drawerToggleHelper;
	}

	/**
	 * Replaces the callbacks taken from the activity in onAttach; onDetach clears them again.
	 */
	public void setCallbacks(NavigationDrawerCallbacks navigationDrawerCallbacks) {
		callbacks = navigationDrawerCallbacks;
	}

	/**
	 * The public no-argument constructor lets the framework recreate the fragment from saved
	 * state.
	 */
	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, the fragment's onOptionsItemSelected is not called, and the toggle never
		// sees the home button.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout root must be a ListView, or this cast throws.
		drawerListView = (ListView) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		drawerListView
				.setOnItemClickListener(new NavigationItemClickListener(this));

		ArrayList<DrawerItem> drawerItemList = new ArrayList<DrawerItem>();
		// Row 0 has an empty label, so the named items sit at positions 1 to 4.
		drawerItemList.add(new DrawerItem(""));
		drawerItemList.add(new DrawerItem("My Interest"));
		drawerItemList.add(new DrawerItem("FenreTra Wall"));
		drawerItemList.add(new DrawerItem("Settings"));
		drawerItemList.add(new DrawerItem("FeedBack"));

		DrawerListAdapter adapter = new DrawerListAdapter(getActivity(),
				drawerItemList);
		drawerListView.setAdapter(adapter);
		drawerListView.setItemChecked(currentPosition, true);
		return drawerListView;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// fragmentId is looked up in the activity's views; selectItem later closes the drawer
		// holding that view.
		fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		drawerToggleHelper = new NavigationDrawerToggleListener(this,
				getActivity(), this.drawerLayout, R.string.drawer_open,
				R.string.drawer_close);

		drawerToggleHelper.setDrawerIndicatorEnabled(true);
		// syncState aligns the indicator with whether the drawer is currently open.
		drawerToggleHelper.syncState();

		this.drawerLayout.setDrawerListener(drawerToggleHelper);

		// Animation steps and speed are set on the DrawerToggle helper after it is registered as
		// the drawer listener.
		drawerToggleHelper.setAnimationSteps(15);
		drawerToggleHelper.setAnimationSpeed(3.0F);
	}

	/**
	 * Each step is null-guarded because this can run before onCreateView or setUp, or after
	 * onDetach.
	 */
	public void selectItem(int position) {
		currentPosition = position;
		if (drawerListView != null)
			drawerListView.setItemChecked(position, true);

		if (drawerLayout != null)
			drawerLayout.closeDrawer(fragmentContainerView);

		if (callbacks != null)
			callbacks.onSectionSelected(position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a clearer
			// message, not later at the first selection.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference stops selectItem from calling a detached activity.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads the position back, so a recreated fragment keeps its selection.
		outState.putInt("selected_navigation_drawer_position", currentPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Needs setUp to have run; otherwise drawerToggleHelper is null.
		drawerToggleHelper.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance to consume the item, such as the home button opening
		// the drawer.
		return drawerToggleHelper.onOptionsItemSelected(item)
				|| super.onOptionsItemSelected(item);
	}

	public void highlightItem(int position) {
		// Has no null guard, so it must only be called after onCreateView has created the list.
		drawerListView.setItemChecked(position, true);
	}

}
