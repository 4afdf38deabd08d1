/*
 * Reaches the owning fragment through the dialog task's owner field. The leave-setup flag is
 * stored before the dialog closes and the activity finishes.
 */
package com.Fenretra.lock.fragments;

import android.content.DialogInterface;

// Marks setup as left, dismisses and finishes activity
class LeaveSetupListener implements DialogInterface.OnClickListener {
    final SlowConnectionDialogTask dialogTask;

    LeaveSetupListener(SlowConnectionDialogTask s) {
        this.dialogTask = s;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialogTask.owner.sessionPrefs.setLeaveSetup(true);
        dialog.dismiss();
        dialogTask.owner.getActivity().finish();
    }
}
