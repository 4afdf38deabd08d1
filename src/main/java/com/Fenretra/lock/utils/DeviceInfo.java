package com.Fenretra.lock.utils;

/**
 * Holds the GCM registration id of this install once registration has run; empty before.
 */
public class DeviceInfo {
	/**
	 * It starts empty rather than null, so string calls on it work before registration.
	 */
	public static String registrationId = "";
}
