/*
 * Scheduler thread for PostDownloadManager. It repeatedly claims the first pending entry, or
 * failing that the first one marked retry, marks it waiting or waiting1, starts a download thread
 * and raises the active count. Once no entry is no, waiting or retry, it calls onBatchFinished and
 * ends; an exception also triggers that call.
 */
package com.Fenretra.lock.download;

class PostRetryLoopThread extends Thread {
	final PostDownloadManager owner;

	PostRetryLoopThread(PostDownloadManager owner) {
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
				if (i != -1) {
					// With no free slot the loop goes straight back to the top and rereads the
					// states, without pausing.
					if (this.owner.activeDownloads > this.owner.maxDownloads)
						continue;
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
