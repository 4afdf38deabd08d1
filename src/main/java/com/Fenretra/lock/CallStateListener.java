package com.Fenretra.lock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches phone call state and records in the receiver's database whether a call is in progress.
 */
class CallStateListener extends PhoneStateListener
{
    final CallBroadCastreciever receiver;

    CallStateListener(CallBroadCastreciever callReceiver) {
        receiver = callReceiver;
    }

    public void onCallStateChanged(int state, String incomingNumber)
    {
        // The on-call flag is written only when the receiver's call action returns true, so a
        // failed action leaves the stored flag as it was.
        switch (state)
        {
            case TelephonyManager.CALL_STATE_IDLE:
                if(receiver.answerRingingCall(receiver.context))
                    receiver.dbHelper.setOnCall(false);
                break;
            // Off-hook and ringing are handled the same way; both mark the device as on a call.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if(receiver.endCall(receiver.context))
                    receiver.dbHelper.setOnCall(true);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if(receiver.endCall(receiver.context))
                    receiver.dbHelper.setOnCall(true);
                break;
            default:
                break;
        }
    }
}
