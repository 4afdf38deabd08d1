package com.Fenretra.lock.fragments;

import android.content.Intent;

import com.Fenretra.lock.MainActivity;

import java.util.TimerTask;

/**
 * Fires from a Timer thread, not the UI thread, and finishes the current activity after
 * relaunching MainActivity.
 */
class SaveTimeoutTask extends TimerTask {
    final SavedInterestSaveListener owner;

    SaveTimeoutTask(SavedInterestSaveListener saveSaveListener) {
        owner = saveSaveListener;
    }

    @Override
    public void run() {
        // Runs unconditionally, so it also fires if saving already completed or the fragment has
        // been detached.
        owner.owner.progressDialog.dismiss();
        Intent intent = new Intent(owner.owner.getActivity(), MainActivity.class);
        owner.owner.startActivity(intent);
        owner.owner.getActivity().finish();
    }
}
