/*
 * Reacts to page changes in PinnedStoriesFragment's pager: it records the current position, may
 * start loading more pinned stories, and on the lock screen updates the page counter, the last
 * seen post id and the pin button.
 */
package com.Fenretra.lock.fragments;

import android.support.v4.view.ViewPager;

import com.Fenretra.lock.MainActivity;
import com.Fenretra.lock.db.DatabaseHelper;

class PinnedPageChangeListener implements ViewPager.OnPageChangeListener {
    final PinnedStoriesFragment owner;

    PinnedPageChangeListener(PinnedStoriesFragment pinnedStoriesFragment) {
        this.owner = pinnedStoriesFragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentPage) {
        // Example: with 10 saved stories, selecting page 9 calls loadFavorites unless a load is
        // running, pageNumber is -1 or the session says every pinned story was fetched; page 0
        // never triggers it.
        owner.currentPosition = currentPage;
        // Load the next page of pinned stories when the last loaded one is shown
        if (currentPage > 0 && currentPage == owner.savedStories.size() - 1 && !owner.isLoading && owner.pageNumber != -1 && !owner.session.isAllPinnedFetched()) {
            owner.loadFavorites();
        }
        // The counter is one-based, so page index 0 shows as 1 of savedUrls.size().
        if (owner.isLockscreen) {
            ((MainActivity) owner.getActivity()).updatePageCounter(currentPage + 1, owner.savedUrls.size(), true);

            owner.session.setLastSeenPostId(owner.savedUrls.get(currentPage).getPostId());
           // Pinned state is read from the database for the selected post on every page change.
           boolean isPinned= new DatabaseHelper(owner.getActivity()).hasSavedStory(owner.savedUrls.get(currentPage).getPostId());
            owner.pinButton.setSelected(isPinned);
            owner.pinButton.setText(isPinned? "Pinned": "Pin");

        }
    }

}
