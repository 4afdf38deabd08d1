/*
 * Worker thread that StoryRetryLoopThread starts for one claimed position. It logs the active
 * count and runs the manager's downloadFile for that position.
 */
package com.Fenretra.lock.download;

import android.util.Log;

/**
 * Downloads a single story image.
 * 
 */
class StoryDownloadThread extends Thread {
	final StoryDownloadManager owner;
	private final boolean force;
	private final int position;

	StoryDownloadThread(StoryDownloadManager owner,
			int position, boolean force) {
		this.owner = owner;
		this.position = position;
		this.force = force;
	}

	public void run() {
		Log.e("Thread started", "A new thread started"
				+ this.owner.activeDownloads);
		this.owner.downloadFile(this.position, this.force);
	}
}
