package com.Fenretra.lock.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.Fenretra.lock.fragments.SaveStoryFragment;
import com.Fenretra.lock.model.SavedStoriesItem;

import java.util.List;

/**
 * Wall pager: one SaveStoryFragment for each pinned story. The owner clears, refills and removes
 * from the list in place, so every page is rebuilt on notifyDataSetChanged.
 */
public class SavedStoriesPagerAdapter extends FragmentStatePagerAdapter {
	private final List<SavedStoriesItem> stories;

	public SavedStoriesPagerAdapter(FragmentManager fm, List<SavedStoriesItem> stories) {
		super(fm);
		this.stories = stories;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment for each call; with POSITION_NONE below this runs again for every page
		// after each change.
		return SaveStoryFragment.newInstance(stories.get(position));
	}

	@Override
	public int getCount() {
		return stories.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as gone, so the pager rebuilds all pages and never keeps one for a
		// removed story.
		return POSITION_NONE;
	}
}
