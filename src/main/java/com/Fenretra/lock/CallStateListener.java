/*
 * Records in storage, through the receiver's dbHelper, whether the phone is on a call, so other
 * code can read that flag; ringing and off-hook both count as being on a call.
 */
package com.Fenretra.lock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener
{
    final CallBroadCastreciever receiver;

    CallStateListener(CallBroadCastreciever callReceiver) {
        receiver = callReceiver;
    }

    public void onCallStateChanged(int state, String incomingNumber)
    {
        // Only the call state is recorded; the call itself is left alone.
        switch (state)
        {
            // Idle is the only state that clears the flag.
            case TelephonyManager.CALL_STATE_IDLE:
                receiver.dbHelper.setOnCall(false);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                receiver.dbHelper.setOnCall(true);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                receiver.dbHelper.setOnCall(true);
                break;
            default:
                break;
        }
    }
}
