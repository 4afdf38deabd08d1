package com.Fenretra.lock.messaging;

/**
 * One message on the MessageBus: a code and its data (a reply body, or null).
 */
public class MessagePayload {
	private final int what;
	private final Object data;

	/**
	 * data may be null, which is what send passes for a code with no body.
	 */
	public MessagePayload(int what, Object data) {
		this.what = what;
		this.data = data;
	}

	public int getWhat() {
		return what;
	}

	public Object getData() {
		return data;
	}
}
