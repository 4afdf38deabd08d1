/*
 * Hides the action bar of the MainActivity it holds whenever it runs.
 */
package com.Fenretra.lock;

class HideActionBarRunnable implements Runnable {
	final MainActivity activity;

	HideActionBarRunnable(MainActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void run() {
		activity.getActionBar().hide();
	}

}
