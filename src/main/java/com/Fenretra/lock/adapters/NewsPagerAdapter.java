/*
 * Backs the lock screen pager with the list of stored posts. Each NewsPagesFragment is built when
 * the pager asks for it, and the page count follows the list's current size.
 */
package com.Fenretra.lock.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.fragments.NewsPagesFragment;

import java.util.List;

/**
 * Lock screen pager: one NewsPagesFragment for each stored post, in the order of the list.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	private final List<SavedUrlModel> posts;

	public NewsPagerAdapter(FragmentManager fm, List<SavedUrlModel> posts, Context context) {
		super(fm);
		this.posts = posts;
	}

	@Override
	public Fragment getItem(int position) {
		// The position goes in with the post, so each page knows its index in the list; for
		// example, the third post gets 2.
		return NewsPagesFragment.newInstance(posts.get(position), position);
	}

	@Override
	public int getCount() {
		return posts.size();
	}
}
