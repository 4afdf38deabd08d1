package com.Fenretra.lock.fragments;

import android.content.DialogInterface;

// Dismisses the dialog, shows progress again and schedules the timeout task
class DelayedRestartListener implements DialogInterface.OnClickListener {
    final SlowConnectionDialogTask dialogTask;

    DelayedRestartListener(SlowConnectionDialogTask s) {
        this.dialogTask = s;
    }

    /**
     * Shows the progress dialog again and restarts the 30000 ms timeout, so the user waits another
     * 30 seconds.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogTask.owner.progressDialog.show();
        dialogTask.owner.handler.postDelayed(dialogTask.owner.timeoutTask, 30000);
    }
}
