package com.Fenretra.lock.download;

import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.model.SavedStoriesItem;

/**
 * Schedules the downloads of saved story images.
 * 
 */
class StoryRetryLoopThread extends Thread {
	final StoryDownloadManager owner;

	StoryRetryLoopThread(StoryDownloadManager owner) {
		this.owner = owner;
	}

	/**
	 * Ends when no entry is 1, 2 or 3. A deferred entry (2) waits for a running download to free
	 * its slot, which releases it back to 1.
	 */
	public void run() {
		try {

			while (true) {
				synchronized (this.owner.states) {
					if ((this.owner.states.indexOf(1) == -1) && (this.owner.states.indexOf(2) == -1)
							&& (this.owner.states.indexOf(3) == -1)) {
						this.owner.onBatchFinished();
						return;
					}
				}
				int i = this.owner.states.indexOf(1);
				if (i != -1) {
					this.owner.states.set(i, 3);// processing

					synchronized (this.owner.states) {
						if (this.owner.activeDownloads > this.owner.maxDownloads) {
							this.owner.states.set(i, 2);// deferred until a download completes
							continue;
						}
					}

					// Stories whose post is already saved reuse that local path instead of
					// downloading.
					SavedStoriesItem item = this.owner.stories.get(i);
					SavedUrlModel itemSavedData = owner.databaseHelper
							.getPostById(String.valueOf(item.getPostId()));
					if (itemSavedData != null) {
						item.setLocalPath(itemSavedData.getLocalPath());
						owner.databaseHelper
								.saveSingleStoriesData(item);
						this.owner.states.set(i, 0);
						continue;
					}

					this.owner.startDownloadThread(i, true);
					synchronized (this.owner.states) {
						this.owner.activeDownloads = (1 + this.owner.activeDownloads);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.onBatchFinished();
		}
	}
}
