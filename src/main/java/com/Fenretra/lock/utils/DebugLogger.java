package com.Fenretra.lock.utils;

import android.util.Log;

/**
 * Debug trace of syncs, downloads and database work. It never throws, so it can be called from
 * catch blocks and worker threads.
 */
public class DebugLogger {

	public void log(String message) {
		// String.valueOf logs a null message as "null" instead of throwing.
		Log.d("DebugLogger", String.valueOf(message));
	}
}
