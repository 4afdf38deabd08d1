/*
 * Backs the in-app feed pager with the list of stored posts. The list is kept by reference, so the
 * page count follows its size each time getCount is called.
 */
package com.Fenretra.lock.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.fragments.InAppFeedFragment;

import java.util.ArrayList;

/**
 * In-app feed pager: one InAppFeedFragment for each stored post.
 */
public class FeedPagerAdapter extends FragmentStatePagerAdapter {
	private final ArrayList<SavedUrlModel> posts;

	public FeedPagerAdapter(FragmentManager fm, ArrayList<SavedUrlModel> posts, Context context) {
		super(fm);
		this.posts = posts;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this when it needs a new fragment for a page, so each call builds a
		// fresh one from the post at that position.
		return InAppFeedFragment.newInstance(posts.get(position));
	}

	@Override
	public int getCount() {
		return posts.size();
	}
}
