package com.Fenretra.lock.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a list of ready-made fragments. The list may grow; the owner calls
 * notifyDataSetChanged after adding to it.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps each fragment once made, so swapping the list entry at an
		// index already shown is not picked up.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
