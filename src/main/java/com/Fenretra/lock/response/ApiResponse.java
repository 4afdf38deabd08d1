package com.Fenretra.lock.response;

import com.Fenretra.lock.messaging.MessagePayload;

/**
 * A bus message seen under the older names: the status code and the reply body.
 */
public class ApiResponse {
	private final MessagePayload payload;

	/**
	 * Package-private, so only ResponseBus wraps payloads, one for each message it hands on.
	 */
	ApiResponse(MessagePayload payload) {
		this.payload = payload;
	}

	public int getStatus() {
		return payload.getWhat();
	}

	public Object getBody() {
		return payload.getData();
	}
}
