/*
 * Closes the lock activity when the phone starts ringing or a call goes off hook. A state value of
 * 32 instead finishes every activity in the task affinity, and every other state is ignored.
 */
package com.Fenretra.lock;

import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class LockPhoneStateListener extends PhoneStateListener{
	final LockActivity activity;
	LockPhoneStateListener(LockActivity pActivity){
		activity = pActivity;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			activity.finish();

			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			System.out.println("call Activity off hook");
			activity.finish();

			break;
		case 32:
			ActivityCompat.finishAffinity(activity);
			break;
		default:
			break;
		}
	}
}
