/*
 * Scheduler thread for SetupDownloadManager, started once per batch. Each pass claims the first
 * pending entry, or the first one marked retry, as waiting or waiting1. It then starts a
 * DownloadThread and raises the active count under the manager's lock. When no entry is no,
 * waiting or retry, it calls onBatchFinished and returns; an exception also triggers that call.
 */
package com.Fenretra.lock.download;

class RetryLoopThread extends Thread {
	final SetupDownloadManager owner;

	RetryLoopThread(SetupDownloadManager owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			while (true) {
				if ((this.owner.downloadStates.indexOf("no") == -1)
						&& (this.owner.downloadStates.indexOf("waiting") == -1)
						&& (this.owner.downloadStates.indexOf("retry") == -1)) {
					this.owner.onBatchFinished();
					return;
				}
				int i = this.owner.downloadStates.indexOf("no");
				if (i == -1) {
					i = this.owner.downloadStates.indexOf("retry");
				}
				this.owner.attempts = (1 + this.owner.attempts);
				// only claim an entry once a download slot is free
				if (i != -1 && this.owner.activeDownloads <= this.owner.maxDownloads) {
					if (this.owner.downloadStates.get(i).equals("no"))
						this.owner.downloadStates.set(i, "waiting");
					else
						this.owner.downloadStates.set(i, "waiting1");
					this.owner.startDownloadThread(i, true);
					synchronized (this.owner) {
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
