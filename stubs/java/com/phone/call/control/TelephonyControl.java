// Stand-in for the platform's hidden ITelephony interface (com.android.internal.telephony),
// which the SDK does not expose. CallBroadCastreciever casts the object returned by
// TelephonyManager.getITelephony to this type.
package com.phone.call.control;

/**
 * Hangs up or answers the current call.
 */
public interface TelephonyControl {
	boolean endCall();

	boolean answerRingingCall();
}
