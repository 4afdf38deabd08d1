package com.Fenretra.lock.download;

import com.Fenretra.lock.fragments.PinnedStoriesFragment;

/**
 * Refreshes the pinned stories fragment on the UI thread.
 * 
 */
class StoryFragmentRefresher implements Runnable {
	/**
	 * The cast assumes the fragment is a PinnedStoriesFragment, which onBatchFinished checks
	 * first.
	 */
	final StoryDownloadManager owner;

	StoryFragmentRefresher(StoryDownloadManager owner) {
		this.owner = owner;
	}

	public void run() {
		((PinnedStoriesFragment) this.owner.fragment).refreshSavedStories();
	}
}
