package com.Fenretra.lock.response;

/**
 * Receives the replies that ResponseBus hands on.
 */
public interface ResponseCallback {
	/**
	 * The value returned here is passed back as the MessageCallback result.
	 */
	boolean onResponse(ApiResponse response);
}
