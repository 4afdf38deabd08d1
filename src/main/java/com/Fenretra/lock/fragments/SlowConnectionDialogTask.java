/*
 * Runnable for MyInterestFragment that closes any visible progress dialog, then shows a
 * slow-connection alert whose Wait and Leave buttons are handled by DelayedRestartListener and
 * LeaveSetupListener, each given this task.
 */
package com.Fenretra.lock.fragments;

import android.app.AlertDialog;

class SlowConnectionDialogTask implements Runnable {
    final MyInterestFragment owner;

    SlowConnectionDialogTask(MyInterestFragment mFragment) {

        this.owner = mFragment;
    }

    @Override
    public void run() {

        // The null and isShowing checks let the task run even when no progress dialog was created
        // or it is already closed.
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setTitle("Alert");
        builder.setMessage("Looks like your connection is too slow. We will notify you once the setup is complete");
        builder.setPositiveButton("Wait", new DelayedRestartListener(this));
        builder.setNegativeButton("Leave", new LeaveSetupListener(this));
        // The alert is kept in the fragment's alertDialog field rather than a local variable.
        owner.alertDialog = builder.create();
        owner.alertDialog.show();
        // Made non-cancelable, so the dialog closes only through Wait or Leave.
        owner.alertDialog.setCancelable(false);


    }

}
