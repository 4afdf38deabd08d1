package com.Fenretra.lock.fragments;

import android.app.Activity;
import android.content.Intent;

import com.Fenretra.lock.MainActivity;

import java.util.TimerTask;

/**
 * Fires from a Timer thread, not the UI thread, and finishes the current activity after
 * relaunching MainActivity.
 */
class SaveTimeoutTask extends TimerTask {
    final SavedInterestSaveListener owner;

    SaveTimeoutTask(SavedInterestSaveListener saveListener) {
        owner = saveListener;
    }

    @Override
    public void run() {
        // Also fires if saving already completed; once the fragment has left its activity there is
        // nothing left to restart.
        Activity activity = owner.owner.getActivity();
        if (activity == null) {
            return;
        }
        owner.owner.progressDialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        owner.owner.startActivity(intent);
        activity.finish();
    }
}
