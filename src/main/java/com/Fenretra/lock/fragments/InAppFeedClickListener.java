/*
 * On click, this listener tells the feed fragment's MainActivity to update its action bar, passing
 * true.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.MainActivity;

/**
 * The cast assumes the fragment is attached to a MainActivity; getActivity() is null when it is
 * detached.
 */
class InAppFeedClickListener implements View.OnClickListener {
		final InAppFeedFragment feedFragment;

		InAppFeedClickListener(InAppFeedFragment fragment) {
			this.feedFragment=fragment;
		}

		@Override
		public void onClick(View v) {
			((MainActivity)feedFragment.getActivity()).updateActionBar(true);
		}
	}
