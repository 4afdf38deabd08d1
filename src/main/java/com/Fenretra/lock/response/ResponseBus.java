package com.Fenretra.lock.response;

import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessageCallback;
import com.Fenretra.lock.messaging.MessagePayload;

/**
 * The older screens' view of MessageBus: register takes the bus's single callback slot and hands
 * each message on as an ApiResponse.
 */
public class ResponseBus {
	private static final ResponseBus instance = new ResponseBus();
	private ResponseCallback owner;
	private MessageCallback registered;

	public static ResponseBus getInstance() {
		return instance;
	}

	/**
	 * Each call replaces both the owner and the bus slot, so only the latest registered callback
	 * gets replies.
	 */
	public void register(final ResponseCallback callback) {
		owner = callback;
		registered = new MessageCallback() {
			@Override
			public boolean onMessage(MessagePayload payload) {
				return callback.onResponse(new ApiResponse(payload));
			}
		};
		MessageBus.getInstance().setCallback(registered);
	}

	/**
	 * Gives the slot up when this callback still holds it.
	 */
	public void unregister(ResponseCallback callback) {
		// Only the current owner can clear the slot, so a late unregister from an older screen
		// leaves the newer one registered.
		if (owner == callback) {
			MessageBus.getInstance().clearCallback(registered);
		}
	}
}
