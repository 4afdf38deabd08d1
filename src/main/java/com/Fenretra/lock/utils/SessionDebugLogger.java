package com.Fenretra.lock.utils;

import android.util.Log;

/**
 * Debug trace of the lock-screen sessions and their upload. It never throws, so it can be called
 * from catch blocks and worker threads.
 */
public class SessionDebugLogger {

	public void log(String message) {
		// A null message is logged as "null"; the tag keeps session traces apart.
		Log.d("SessionDebugLogger", String.valueOf(message));
	}
}
