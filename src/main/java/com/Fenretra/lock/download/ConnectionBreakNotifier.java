/*
 * Runnable posted to the UI thread that shows the tutorial activity's connection error after a
 * setup batch fails.
 */
package com.Fenretra.lock.download;

import com.Fenretra.lock.ActivityTutorial;

class ConnectionBreakNotifier implements Runnable {
	final SetupDownloadManager owner;

	ConnectionBreakNotifier(SetupDownloadManager owner) {
		this.owner = owner;
	}

	public void run() {
		((ActivityTutorial) this.owner.context).showConnectionError();
	}
}
