package com.Fenretra.lock.fragments;

import android.content.DialogInterface;

// Marks setup as left, dismisses and finishes activity
class LeaveSetupListener implements DialogInterface.OnClickListener {
    final SlowConnectionDialogTask setupExitHelper;

    LeaveSetupListener(SlowConnectionDialogTask s) {
        this.setupExitHelper = s;
    }

    /**
     * The leave flag is saved before the activity finishes, so it is kept even though the screen
     * closes.
     */
    public void onClick(DialogInterface dialog, int which) {
        setupExitHelper.owner.sessionPrefs.setLeaveSetup(true);
        dialog.dismiss();
        setupExitHelper.owner.getActivity().finish();
    }
}
