package com.Fenretra.lock.messaging;

/**
 * A listener on the MessageBus.
 */
public interface MessageCallback {
	/**
	 * Returns true when the message was handled.
	 */
	boolean onMessage(MessagePayload payload);
}
