package com.Fenretra.lock.messaging;

/**
 * Carries server replies from the request tasks to the screen waiting for them. It has one
 * listener slot: the last screen to set its callback gets the messages.
 */
public class MessageBus {
	private static final MessageBus instance = new MessageBus();
	private MessageCallback callback;

	private MessageBus() {
	}

	public static MessageBus getInstance() {
		return instance;
	}

	public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

	/**
	 * Empties the slot when this callback still holds it.
	 */
	public void clearCallback(MessageCallback callback) {
		// The identity check stops a screen that already lost the slot from clearing a newer
		// screen's callback.
		if (this.callback == callback) {
			this.callback = null;
		}
	}

	/**
	 * Sends a code with no data.
	 */
	public void send(int what) {
		sendWithPayload(what, null);
	}

	/**
	 * Sends a code with its data to the current listener; dropped when there is none.
	 */
	public void sendWithPayload(int what, Object data) {
		// With no listener the message is dropped, not queued, so a reply that arrives between
		// screens is lost.
		if (callback != null) {
			callback.onMessage(new MessagePayload(what, data));
		}
	}
}
