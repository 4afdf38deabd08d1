/*
 * Worker thread that makes one SetupDownloadManager.downloadFile call for a single list position.
 * The manager's retry loop starts one of these for each entry it claims.
 */
package com.Fenretra.lock.download;

import android.util.Log;

class DownloadThread extends Thread {
	final SetupDownloadManager owner;
	private final boolean force;
	private final int position;

	DownloadThread(SetupDownloadManager owner, int position, boolean force) {
		this.owner = owner;
		this.position = position;
		this.force = force;
	}

	public void run() {
		Log.e("Thread started", "A new thread started" + this.owner.activeDownloads);
		this.owner.downloadFile(this.position, this.force);
	}
}
