package com.Fenretra.lock.messaging;

/**
 * A MessageBus listener, under the name some screens implement.
 */
public interface IMessageHandler extends MessageCallback {
}
