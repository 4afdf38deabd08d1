/*
 * Dialog button listener whose onClick does nothing and ignores both arguments.
 */
package com.Fenretra.lock.dataccess;

import android.content.DialogInterface;

class NoOpDialogListenerC implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}
}
