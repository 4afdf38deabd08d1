/*
 * Keeps the current-story statics in AppUtils in step with the ViewPager. Each page selection adds
 * one to lockCount, copies the post's id, read URL, local path and image URL for LockDragListener,
 * marks an unread post as read and appends its id to the session's seen list.
 */
package com.Fenretra.lock;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.Fenretra.lock.dataccess.AppUtils;

class PageChangeListener implements OnPageChangeListener
{
    final LockActivity activity;

    PageChangeListener(LockActivity lockactivity)
    {
        activity = lockactivity;
    }

	public void onPageScrollStateChanged(int state)
	{

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	public void onPageSelected(int position)
	{
        activity.lockCount++;
		AppUtils.postId = activity.posts.get(position).getPostId() ;
        activity.databaseHelper.setReadURL(activity.posts.get(position).getReadUrl());
		AppUtils.readStoryUrl = activity.posts.get(position).getReadUrl() ;
		AppUtils.localpath = activity.posts.get(position).getLocalPath() ;
		AppUtils.imageUrl = activity.posts.get(position).getImageUrl() ;
		// A status of 1 or 3 is saved as read in the database and set to 2 in memory, so selecting
		// the page again skips this step.
		if (activity.posts.get(position).getReadstatus()==1|| activity.posts.get(position).getReadstatus()==3)
		{
            activity.databaseHelper.setRead(activity.posts.get(position).getPostId());
			activity.posts.get(position).setReadstatus((byte) 2);

		}

        // Example: a seen list "5" becomes "5,8" when post 8 is selected.
        StringBuilder stringbuilder = new StringBuilder(activity.sessionData.getSeenPostId());
        stringbuilder.append(",").append(AppUtils.postId);
        activity.sessionData.setSeenPostId(stringbuilder.toString());
	}
}
