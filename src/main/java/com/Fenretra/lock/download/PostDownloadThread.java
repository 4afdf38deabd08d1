/*
 * Worker thread that makes one PostDownloadManager.downloadFile call for a single position. The
 * post retry loop starts it after claiming that entry, then counts the slot.
 */
package com.Fenretra.lock.download;

import android.util.Log;

class PostDownloadThread extends Thread {
	final PostDownloadManager owner;
	private final boolean force;
	private final int position;

	PostDownloadThread(PostDownloadManager owner, int position, boolean force) {
		this.owner = owner;
		this.position = position;
		this.force = force;
	}

	public void run() {
		Log.e("Thread started", "A new thread started" + this.owner.activeDownloads);
		this.owner.downloadFile(this.position, this.force);
	}
}
